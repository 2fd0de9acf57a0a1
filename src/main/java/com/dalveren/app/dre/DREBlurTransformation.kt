package com.dalveren.app.dre

import android.content.Context
import android.graphics.Bitmap
import com.dalveren.core.imageloader.transformation.ImageTransformation

/**
 * The plain blur of DRE images (used when the lux blur is off): the image is scaled to a quarter
 * on each side, like the iterative box blurs, and blurred by a horizontal then a vertical box pass
 * of the given radius (in pixels of the scaled image). The blur works on the pixels alone, so
 * the caller's context is not needed for it.
 */
class DREBlurTransformation(
    context: Context,
    private val radius: Int
) : ImageTransformation() {

    override fun getKey(): String = "com.dalveren.app.dre.DREBlurTransformation.$radius"

    /**
     * Output is a quarter of the given size on each side (at least 1 pixel). Any failure is
     * reported and the input is returned unblurred.
     */
    override fun transform(resource: Any, width: Int, height: Int): Any {
        val bitmap = resource as Bitmap
        return try {
            val scaled = Bitmap.createScaledBitmap(
                bitmap, (width / 4).coerceAtLeast(1), (height / 4).coerceAtLeast(1), true
            )
            val w = scaled.width
            val h = scaled.height
            val pixels = IntArray(w * h)
            scaled.getPixels(pixels, 0, w, 0, 0, w, h)
            if (radius > 0) {
                val buffer = IntArray(w * h)
                boxBlur(pixels, buffer, w, h, radius, true)
                boxBlur(buffer, pixels, w, h, radius, false)
            }
            val output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            output.setPixels(pixels, 0, w, 0, 0, w, h)
            output
        } catch (e: Throwable) {
            DREExceptionCallback.INSTANCE.onException(Exception("DREBlurTransformation", e))
            bitmap
        }
    }

    /** One box pass: each pixel becomes the mean of the 2r+1 pixels around it along a row or column. */
    private fun boxBlur(src: IntArray, dst: IntArray, w: Int, h: Int, r: Int, horizontal: Boolean) {
        val lines = if (horizontal) h else w
        val length = if (horizontal) w else h
        for (line in 0 until lines) {
            for (i in 0 until length) {
                var a = 0
                var red = 0
                var green = 0
                var blue = 0
                var count = 0
                for (k in (i - r).coerceAtLeast(0)..(i + r).coerceAtMost(length - 1)) {
                    val p = if (horizontal) src[line * w + k] else src[k * w + line]
                    a += p ushr 24
                    red += (p shr 16) and 0xff
                    green += (p shr 8) and 0xff
                    blue += p and 0xff
                    count++
                }
                val index = if (horizontal) line * w + i else i * w + line
                dst[index] = ((a / count) shl 24) or ((red / count) shl 16) or ((green / count) shl 8) or (blue / count)
            }
        }
    }
}
