package com.dalveren.livechat.impl.imageshopee.base;

/**
 * How an image is fitted into its view; each maps to the image loader's scale type and its
 * transformation.
 */
public enum ImageScaleType {
    CENTER_CROP,
    CENTER_INSIDE,
    FIT_CENTER;
}
