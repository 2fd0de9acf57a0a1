/*
 * Receives the bitmap loaded for a BoundBoxView, hands it to the selection view at the configured
 * image size and redraws the boxes; on failure it reports error code 31.
 */
package com.dalveren.react.sdk.view.boundbox

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.dalveren.core.imageloader.target.GenericTarget

class BoundBoxImageTarget(private val view: BoundBoxView) : GenericTarget<Any?>() {
    override fun onResourceReady(resource: Any?) {
        // The resource is cast to Bitmap, which relies on the request having been built with
        // asBitmap.
        view.binding.selectionView.setBitmap(
            resource as Bitmap, view.imageWidth, view.imageHeight
        )
        view.drawBoxes()
    }

    override fun onLoadFailed(drawable: Drawable?) {
        super.onLoadFailed(drawable)
        view.sendErrorEvent(31)
    }
}
