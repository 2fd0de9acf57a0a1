/*
 * Loads a URL into an ImageView through the shared image loader and returns the request object
 * bound to the view's context.
 */
package com.dalveren.sz.mmsplayercommon.util;

import android.widget.ImageView;

import com.dalveren.core.context.BaseContext;
import com.dalveren.core.imageloader.ImageLoaderManager;
import com.dalveren.core.imageloader.ImageLoaderRequests;

import java.util.HashMap;

public final class ImageLoaderHelper {
    public static volatile BaseContext imageContext;

    public static ImageLoaderRequests loadImage(ImageView imageView, String url) {
        // Double-checked locking on the volatile field creates the shared BaseContext only once,
        // even when several first calls run at the same time.
        if (imageContext == null) {
            synchronized (ImageLoaderHelper.class) {
                if (imageContext == null) {
                    imageContext = new BaseContext("mmsPlayer", "mmsPlayer", new HashMap<>());
                }
            }
        }
        ImageLoaderRequests imageLoaderRequests = ImageLoaderManager.getLoader(imageContext)
                .with(imageView.getContext());
        imageLoaderRequests.loadUrl(url).into(imageView);
        return imageLoaderRequests;
    }
}
