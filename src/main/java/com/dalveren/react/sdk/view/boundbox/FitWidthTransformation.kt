/*
 * Scales a bitmap to the requested width, keeping its aspect ratio. If either requested size is
 * not positive, the bitmap is returned unchanged.
 */
package com.dalveren.react.sdk.view.boundbox

import android.graphics.Bitmap
import com.dalveren.core.imageloader.transformation.ImageTransformation

class FitWidthTransformation : ImageTransformation() {

    override fun transform(resource: Any?, width: Int, height: Int): Any? {
        val bitmap = resource as Bitmap
        var finalHeight = height
        if (width > 0 && height > 0) {
            // For example, width 1080 and bitmap 540x960 give 1080 / 540 * 960 = 1920.
            finalHeight = (width / bitmap.width.toFloat() * bitmap.height.toFloat()).toInt()
            if (bitmap.width != width || bitmap.height != height) {
                return Bitmap.createScaledBitmap(bitmap, width, finalHeight, true)
            }
        }
        return bitmap
    }

    /**
     * A constant string, the same for every instance.
     */
    override fun getKey(): String {
        return "com.dalveren.react.sdk.view.boundbox.FitWidthTransformation"
    }
}
