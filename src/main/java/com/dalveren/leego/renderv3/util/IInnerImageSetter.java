package com.dalveren.leego.renderv3.util;

import android.widget.ImageView;

/**
 * Loads the image at a url into an image view for the engine's cells (optionally with placeholder
 * and error drawables, and the viewport it is shown in).
 */
public interface IInnerImageSetter {
    void doLoadImageUrl(ImageView view, String url);

    void doLoadImageUrl(ImageView view, String url, int defaultId, int errId);

    void doLoadImageUrl(ImageView view, String url, int defaultId, int errId, Size viewportSize);

    void doLoadImageUrl(ImageView view, String url, Size viewportSize);

    void release();
}
