package com.ixbevo.dynamic.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds typed references to the overlay layout's views. getRoot returns the view passed in as
 * rootView.
 */
public final class ImageOverlayBinding implements ViewBinding {

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final ImageView bottomIcon;

    @NonNull
    public final FrameLayout leftPanel;

    @NonNull
    public final FrameLayout rightPanel;

    @NonNull
    public final View rootView;

    @NonNull
    public final ImageView topIcon;

    /**
     * Several arguments share a type, so swapping two ImageViews or FrameLayouts compiles but
     * wires the wrong view.
     */
    public ImageOverlayBinding(@NonNull View rootView, @NonNull ImageView imageView, @NonNull ImageView backgroundImage,
                               @NonNull FrameLayout leftPanel, @NonNull FrameLayout rightPanel,
                               @NonNull ImageView topIcon, @NonNull ImageView bottomIcon) {
        this.rootView = rootView;
        this.backgroundImage = backgroundImage;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.topIcon = topIcon;
        this.bottomIcon = bottomIcon;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
