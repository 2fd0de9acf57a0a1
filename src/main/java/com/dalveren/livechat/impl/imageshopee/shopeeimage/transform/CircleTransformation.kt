/*
 * Adapts an optional ImageTransformation processor to the image loader's Transformation type.
 * transform casts the source to Bitmap and returns the processor's result, else the fallback's
 * result, else the unchanged bitmap. Any Throwable during those calls also yields the unchanged
 * bitmap.
 */
package com.dalveren.livechat.impl.imageshopee.shopeeimage.transform

import android.graphics.Bitmap
import com.dalveren.core.imageloader.transformation.ImageTransformation as Transformation
import com.dalveren.livechat.impl.imageshopee.ImageTransformation

internal class CircleTransformation(
    private val processor: ImageTransformation?
) : Transformation() {

    private val key: String

    override fun getKey(): String = key

    var fallback: Transformation? = null

    init {
        var transformKey: String = String()
        // Without a processor, recycle is not called and the key stays an empty string.
        processor?.apply {
            recycle()
            transformKey = "CircleTransformation()"
        }
        key = transformKey
    }

    override fun transform(src: Any, w: Int, h: Int): Any {
        val bitmap = src as Bitmap

        try {
            val transformRes = processor?.transform(bitmap)
            return transformRes ?: fallback?.transform(bitmap, w, h) as Bitmap? ?: bitmap
        } catch (ignore: Throwable) {
            return bitmap
        }
    }
}
