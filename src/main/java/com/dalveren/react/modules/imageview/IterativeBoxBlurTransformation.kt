/*
 * Produces a blurred bitmap. The input is first scaled to the requested size, then copied when
 * needed so the blur never touches the source, then box-blurred in place three times with the
 * given radius. The cache key carries both radius and iteration count.
 */
package com.dalveren.react.modules.imageview

import android.graphics.Bitmap
import android.os.Build
import com.facebook.imagepipeline.nativecode.NativeBlurFilter
import com.dalveren.core.imageloader.transformation.ImageTransformation

class IterativeBoxBlurTransformation(private val radius: Int) : ImageTransformation() {
    val iterations = 3

    /**
     * Keeps results with different blur strength from sharing a cache entry; for example, radius 5
     * gives a key ending in ".5.3".
     */
    override fun getKey() = "com.dalveren.react.modules.imageview.IterativeBoxBlurTransformation.$radius.$iterations"

    override fun transform(resource: Any, outWidth: Int, outHeight: Int): Any {
        var bitmap = resource as Bitmap
        // Scaling may hand back the input itself when the size already matches, which the identity
        // check below catches.
        bitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, false)
        // The blur works in place, so it needs a mutable bitmap that is not the source; hardware bitmaps are copied as ARGB_8888
        val config =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && bitmap.config === Bitmap.Config.HARDWARE)
                Bitmap.Config.ARGB_8888
            else
                bitmap.config

        var blurredBitmap = bitmap

        if (blurredBitmap == resource || !blurredBitmap.isMutable) {
            blurredBitmap = blurredBitmap.copy(config, true)
        }

        NativeBlurFilter.iterativeBoxBlur(
            blurredBitmap,
            iterations, radius
        )

        return blurredBitmap
    }
}
