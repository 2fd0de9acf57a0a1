/*
 * Receives a loaded image for a BoundBoxView, hands the bitmap and the configured image size to
 * its selection view and draws the boxes, or reports error code 31 when loading fails.
 */
package com.dalveren.react.sdkv2.view.boundbox

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.dalveren.core.imageloader.target.GenericTarget

class BitmapLoadTarget(private val view: BoundBoxView) : GenericTarget<Any>() {
    override fun onResourceReady(resource: Any) {
        val bitmap = resource as Bitmap
        view.binding.selectionView.setBitmap(bitmap, view.imageWidth, view.imageHeight)
        view.renderBoxes()
    }

    override fun onLoadFailed(placeholder: Drawable?) {
        super.onLoadFailed(placeholder)
        view.dispatchError(31)
    }
}
