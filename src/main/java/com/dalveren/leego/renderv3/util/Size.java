package com.dalveren.leego.renderv3.util;

/**
 * A width and height in px (the viewport an image is loaded for).
 */
public class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
