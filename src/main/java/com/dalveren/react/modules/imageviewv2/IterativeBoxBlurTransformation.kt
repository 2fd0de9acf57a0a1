/*
 * Blurs a bitmap for the image loader. It scales the input to the target size and ensures it holds
 * a mutable bitmap in a workable config. It then runs a native iterative box blur in place. The
 * cache key includes the radius and the fixed iteration count, so different radii cache
 * separately.
 */
package com.dalveren.react.modules.imageviewv2

import android.graphics.Bitmap
import android.os.Build
import com.facebook.imagepipeline.nativecode.NativeBlurFilter
import com.dalveren.core.imageloader.transformation.ImageTransformation
import java.util.Locale

internal class IterativeBoxBlurTransformation constructor(val iterativeBoxBlurRadius: Int) : ImageTransformation() {
    private val iterativeBoxBlurIteration: Int = 3
    override fun getKey(): String {
        val prefix = IterativeBoxBlurTransformation::class.java.name
        // A radius of 10 gives a key ending in ".10.3".
        return String.format(Locale.ENGLISH, "%s.%d.%d", prefix, iterativeBoxBlurRadius, iterativeBoxBlurIteration)
    }

    override fun transform(resource: Any, targetWidth: Int, targetHeight: Int): Any {
        var bitmap = resource as Bitmap
        bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false)
        val needAlphaTransform = FeatureFlags.forceArgb8888 && bitmap.config != Bitmap.Config.ARGB_8888

        // iterativeBoxBlurPostProcessor performs operations in place, so if the bitmap passed in is immutable,
        // we must make a copy
        if (bitmap === resource || !bitmap.isMutable || needAlphaTransform) {
            val newBitmapConfig = if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                            bitmap.config == Bitmap.Config.HARDWARE) ||
                    needAlphaTransform) {
                // Hardware bitmaps cannot be changed in place, so they are copied as ARGB_8888.
                Bitmap.Config.ARGB_8888
            } else {
                bitmap.config ?: Bitmap.Config.ARGB_8888
            }
            val newBitmap = bitmap.copy(newBitmapConfig, true)
            bitmap = newBitmap
        }
        NativeBlurFilter.iterativeBoxBlur(bitmap, iterativeBoxBlurIteration, iterativeBoxBlurRadius)
        return bitmap
    }

}
