/*
 * Holds typed references to an image overlay's views: the root, a content frame, the main image, a
 * close icon, and a bottom frame with its own background and icon images. It has no inflate or
 * bind helpers. The caller finds each view and passes it to the public constructor, and getRoot
 * hands back the root it was given.
 */
package com.ixbevo.dynamic.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ImageOverlayBinding implements ViewBinding {

    @NonNull
    public final ImageView bottomBackground;

    @NonNull
    public final ImageView bottomIcon;

    @NonNull
    public final FrameLayout bottomLayout;

    @NonNull
    public final FrameLayout content;

    @NonNull
    public final View rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView ivClose;

    /**
     * Stores every argument as given; nothing here checks for null beyond the NonNull annotations.
     */
    public ImageOverlayBinding(@NonNull View rootView, @NonNull ImageView bottomBackground, @NonNull ImageView bottomIcon,
                               @NonNull FrameLayout bottomLayout, @NonNull FrameLayout content,
                               @NonNull ImageView imageView, @NonNull ImageView ivClose) {
        this.rootView = rootView;
        this.bottomBackground = bottomBackground;
        this.bottomIcon = bottomIcon;
        this.bottomLayout = bottomLayout;
        this.content = content;
        this.imageView = imageView;
        this.ivClose = ivClose;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
