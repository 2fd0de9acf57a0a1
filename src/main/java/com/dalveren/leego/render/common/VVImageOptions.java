package com.dalveren.leego.render.common;

/**
 * How a template image is to be loaded: the size to decode at (px, used when both sides are
 * positive), blur, nine-patch stretching, the image service's business id, and an image id with
 * its suffix when the source is given as an id instead of a URL.
 */
public class VVImageOptions {

    public int width;

    public int height;

    public float blur;

    /**
     * Null when the template sets no blur radius.
     */
    public Float blurRadius;

    public boolean capInsetsAble;

    public int bizId;

    public String imageId;

    public String suffix;

    /**
     * True when the image belongs to an item card, whose loads follow the item card toggles.
     */
    public boolean isDDItemCard;
}
