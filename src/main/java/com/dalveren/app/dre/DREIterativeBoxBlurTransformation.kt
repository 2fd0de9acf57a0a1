/*
 * Shrinks the bitmap to a quarter of the requested width and height, so the blur works on fewer
 * pixels. It then makes sure the result is a mutable bitmap apart from the input and blurs it in
 * place with the native iterative box blur. On failure the exception is reported and the input is
 * returned unblurred.
 */
package com.dalveren.app.dre

import android.graphics.Bitmap
import android.os.Build
import com.facebook.imagepipeline.nativecode.NativeBlurFilter
import com.dalveren.core.imageloader.transformation.ImageTransformation

class DREIterativeBoxBlurTransformation(
    private val radius: Int,
    private val iterations: Int = DEFAULT_ITERATIONS
) : ImageTransformation() {

    override fun getKey(): String = "com.dalveren.app.dre.DREIterativeBoxBlurTransformation.$radius.$iterations"

    companion object {
        // 默认叠加次数，radius相同的情况下，iterations 越大，图像越模糊
        const val DEFAULT_ITERATIONS = 3
    }

    private fun cloneBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        // 1. 先缩放至 1 pixel / 4 pixel = 4^(-2)
        val processedBitmap = Bitmap.createScaledBitmap(bitmap, width / 4, height / 4, false)
        // 2. 判断是否需要clone
        if (processedBitmap != bitmap && processedBitmap.isMutable) return processedBitmap

        val config = if (isHardwareConfig(processedBitmap)) Bitmap.Config.ARGB_8888 else processedBitmap.config!!
        return processedBitmap.copy(config, true)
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
            // 3. 返回处理过的Bitmap
            output
        } catch (e: Throwable) {
            DREExceptionCallback.INSTANCE.onException(Exception("DREIterativeBoxBlurTransformation", e))
            // 处理失败，则返回原图
            bitmap
        }
    }
}
