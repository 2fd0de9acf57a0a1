/*
 * Blurs a full-size copy of the bitmap with the native iterative box blur. When both wanted
 * dimensions are positive, it then scales the result so it covers that box while keeping its
 * aspect ratio. Radius, iterations and wanted size all feed the cache key, so each target size is
 * cached on its own. Failures are reported and the original bitmap is returned.
 */
package com.dalveren.app.dre

import android.graphics.Bitmap
import android.os.Build
import com.facebook.imagepipeline.nativecode.NativeBlurFilter
import com.dalveren.core.imageloader.transformation.ImageTransformation

class DREIterativeBoxBlurRadiusTransformation(
    private val radius: Int,
    private val iterations: Int = DEFAULT_ITERATIONS,
    private val outWidthOfWant: Int,
    private val outHeightOfWant: Int,
) : ImageTransformation() {

    override fun getKey(): String = "com.dalveren.app.dre.DREIterativeBoxBlurRadiusTransformation.$radius.$iterations.$outWidthOfWant.$outHeightOfWant"

    companion object {
        // 默认叠加次数，radius相同的情况下，iterations 越大，图像越模糊
        const val DEFAULT_ITERATIONS = 2
    }

    /**
     * The copy keeps the source's full size; width and height are not used here.
     */
    private fun cloneBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        // 1. 先克隆
        val clonedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height)

        // 2. 判断是否需要clone
        if (clonedBitmap != bitmap && clonedBitmap.isMutable) return clonedBitmap

        // HARDWARE bitmaps cannot be blurred in place, so the copy falls back to ARGB_8888.
        val config = if (isHardwareConfig(clonedBitmap)) Bitmap.Config.ARGB_8888 else clonedBitmap.config!!
        return clonedBitmap.copy(config, true)
    }

    private fun isHardwareConfig(bitmap: Bitmap): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && bitmap.config == Bitmap.Config.HARDWARE
    }

    override fun transform(resource: Any, width: Int, height: Int): Any {
        val bitmap = resource as Bitmap
        return try {
            // 1. 克隆Bitmap
            val output: Bitmap = cloneBitmap(bitmap, width, height)
            // 2. 执行native层模糊
            NativeBlurFilter.iterativeBoxBlur(output, iterations, radius)

            if (outWidthOfWant > 0 && outHeightOfWant > 0) {
                // 比如实际需要440*140，但是cache只有400*150

                val widthRatio = outWidthOfWant * 1.0F / bitmap.width
                val heightRatio = outHeightOfWant * 1.0F / bitmap.height
                // The larger ratio makes the result fill the wanted box. For a 400x150 source and
                // 440x140 wanted, the ratios are 1.1 and about 0.93, so the scale is 1.1 and the
                // output is 440x165.
                val scale = widthRatio.coerceAtLeast(heightRatio)

                Bitmap.createScaledBitmap(
                    output,
                    (scale * bitmap.width + 0.5F).toInt(),
                    (scale * bitmap.height + 0.5F).toInt(),
                    false
                )
            } else {
                // 3. 返回处理过的Bitmap
                output
            }
        } catch (e: Throwable) {
            DREExceptionCallback.INSTANCE.onException(Exception("DREIterativeBoxBlurRadiusTransformation", e))
            // 处理失败，则返回原图
            bitmap
        }
    }
}
