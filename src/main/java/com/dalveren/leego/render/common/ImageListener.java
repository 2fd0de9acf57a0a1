package com.dalveren.leego.render.common;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Receives the outcome of one image load of the template image loader.
 */
public interface ImageListener {

    void onImageLoadSuccess(Bitmap bitmap);

    void onImageLoadSuccess(Drawable drawable);

    /**
     * Called with the loader's own request or target once the load has finished, for tracking.
     */
    void onImageLoaded(Object imageInfo);

    void onImageLoadFailed();

    /**
     * The loaded image was cleared; the placeholder (which may be null) is shown instead.
     */
    void onImageLoadCleared(Drawable placeHolderDrawable);
}
