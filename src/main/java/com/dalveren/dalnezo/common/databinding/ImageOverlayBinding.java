/*
 * Holds a root view, an image and a divider so callers reach them without id lookups; there is no
 * inflate method, so whoever builds it supplies views already found.
 */
package com.dalveren.dalnezo.common.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for a layout with an image and a divider.
 */
public final class ImageOverlayBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final View divider;

    public ImageOverlayBinding(@NonNull final View rootView,
                               @NonNull final ImageView image,
                               @NonNull final View divider) {
        this.rootView = rootView;
        this.image = image;
        this.divider = divider;
    }

    /**
     * getRoot returns the view passed as rootView, not the image or the divider.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
