package com.dalveren.app.util

import android.graphics.drawable.Drawable
import com.ixtefen.android.uikit.image.touch.TouchImageView

/**
 * The target of a file or URL image in a zoomable view: the image is shown only while the view
 * still waits for this target (its tag), so a view rebound to another path keeps that one.
 */
class TouchImageTarget(imageView: TouchImageView, val path: String) : ImageViewTarget(imageView) {

    override fun onResourceReady(resource: Drawable) {
        if (imageView.tag === this) {
            super.onResourceReady(resource)
        }
    }
}
