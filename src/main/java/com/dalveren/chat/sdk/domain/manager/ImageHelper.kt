package com.dalveren.chat.sdk.domain.manager

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.dalveren.app.application.ShopeeApplication

/**
 * Loads picked images for sending, scaled down to the chat's image size.
 */
object ImageHelper {

    /**
     * Decodes the image at uri, sampled down by powers of two until it fits within maxWidth x
     * maxHeight (a size of 0 or less sets no bound). Returns null when the image can't be read.
     * Large images may still throw OutOfMemoryError, which callers catch.
     */
    fun processImage(uri: Uri, maxWidth: Int, maxHeight: Int): Bitmap? {
        val resolver = ShopeeApplication.getInstance().contentResolver
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) } ?: return null
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sampleSize = 1
        while ((maxWidth > 0 && bounds.outWidth / (sampleSize * 2) >= maxWidth) ||
            (maxHeight > 0 && bounds.outHeight / (sampleSize * 2) >= maxHeight)
        ) {
            sampleSize *= 2
        }
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        val sampled = resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) } ?: return null
        val scale = minOf(
            if (maxWidth > 0) maxWidth.toFloat() / sampled.width else 1f,
            if (maxHeight > 0) maxHeight.toFloat() / sampled.height else 1f
        )
        if (scale >= 1f) return sampled
        val scaled = Bitmap.createScaledBitmap(
            sampled,
            maxOf(1, (sampled.width * scale).toInt()),
            maxOf(1, (sampled.height * scale).toInt()),
            true
        )
        if (scaled !== sampled) sampled.recycle()
        return scaled
    }
}
