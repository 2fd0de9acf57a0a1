package com.dalveren.app.util

import android.graphics.drawable.Drawable
import com.ixtefen.android.uikit.image.touch.TouchImageView
import com.dalveren.core.imageloader.target.GenericTarget

/**
 * Shows a loaded image, its placeholder and its error image in a zoomable image view.
 */
open class ImageViewTarget(val imageView: TouchImageView) : GenericTarget<Drawable>() {

    override fun onLoadStarted(placeholder: Drawable?) {
        if (placeholder != null) {
            imageView.setImageDrawable(placeholder)
        }
    }

    override fun onResourceReady(resource: Drawable) {
        imageView.setImageDrawable(resource)
    }

    override fun onLoadFailed(errorPlaceholder: Drawable?) {
        if (errorPlaceholder != null) {
            imageView.setImageDrawable(errorPlaceholder)
        }
    }
}
