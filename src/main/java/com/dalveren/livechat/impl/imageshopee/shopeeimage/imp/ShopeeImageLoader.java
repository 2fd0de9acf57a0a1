/*
 * Pairs an ImageLoaderRequests instance with the LifecycleOwner it is tied to. The constructor
 * sets only these two, and lifecycleOwner is final. imageRequest starts null and is left for other
 * code to assign.
 */
package com.dalveren.livechat.impl.imageshopee.shopeeimage.imp;

import android.graphics.drawable.Drawable;

import androidx.lifecycle.LifecycleOwner;

import com.dalveren.core.imageloader.ImageLoaderRequests;
import com.dalveren.core.imageloader.ImageRequestBuilder;

public final class ShopeeImageLoader {

    public ImageLoaderRequests imageLoader;

    public ImageRequestBuilder<Drawable> imageRequest;

    public final LifecycleOwner lifecycleOwner;

    public ShopeeImageLoader(ImageLoaderRequests imageLoader, LifecycleOwner lifecycleOwner) {
        this.imageLoader = imageLoader;
        this.lifecycleOwner = lifecycleOwner;
    }
}
