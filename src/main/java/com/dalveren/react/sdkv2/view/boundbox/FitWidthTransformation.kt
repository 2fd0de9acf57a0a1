/*
 * Scales a bitmap to the requested width and keeps its aspect ratio; the requested height only
 * decides whether scaling happens. getKey returns a fixed identifying string.
 */
package com.dalveren.react.sdkv2.view.boundbox

import android.graphics.Bitmap
import com.dalveren.core.imageloader.transformation.ImageTransformation

class FitWidthTransformation : ImageTransformation() {
    override fun transform(
        bitmap: Any,
        desiredWidth: Int,
        desiredHeight: Int
    ): Any {
        var scaledBitmap = bitmap as Bitmap
        // Non-positive requested sizes return the bitmap unchanged.
        if (desiredWidth > 0 && desiredHeight > 0) {
            // For example, a 400x300 bitmap with a desired width of 800 gives 800 / 400 * 300 =
            // 600.
            val scaledHeight = (desiredWidth.toFloat() / scaledBitmap.width * scaledBitmap.height).toInt()
            if (scaledBitmap.width != desiredWidth || scaledBitmap.height != desiredHeight) {
                scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, desiredWidth, scaledHeight, true)
            }
        }
        return scaledBitmap
    }

    override fun getKey(): String {
        return "com.dalveren.react.sdk.view.boundbox.FitWidthTransformation"
    }
}
