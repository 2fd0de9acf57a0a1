package com.dalveren.leego.render.common;

import android.widget.ImageView;

/**
 * The image loading that a template bundle is given: loads one image (by URL or local name) at the
 * options' size into a view or a listener, and lets go of the image of a view that a slider
 * recycled.
 */
public interface IImageLoaderAdapter {

    /**
     * @param url       the image
     * @param rid       the placeholder image, or null
     * @param widthSpec the error image, or null
     */
    void getBitmap(String url, String rid, String widthSpec, VVImageOptions options, ImageView view,
                   ImageListener listener);

    void onImageViewInSliderWasRecycle(ImageView view);
}
