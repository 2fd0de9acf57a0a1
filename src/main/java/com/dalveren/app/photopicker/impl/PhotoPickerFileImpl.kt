package com.dalveren.app.photopicker.impl

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.dalveren.app.application.ShopeeApplication
import com.ixbevo.photopicker.PhotoPickerRequest
import com.ixbevo.photopicker.api.Resizer
import java.io.File
import java.io.FileOutputStream

/**
 * The photo picker's image resizer: decodes each picked image, scales it down to fit the requested
 * width and height (never up), and writes it as a JPEG of the requested quality into the cache
 * folder. With resizing disabled the image is written at its own size.
 */
class PhotoPickerFileImpl : Resizer {
    override fun resize(
        filePathList: ArrayList<Uri>,
        resizeOptions: PhotoPickerRequest.Resize,
    ): List<Resizer.ResizeResult> {
        val context = ShopeeApplication.get().applicationContext
        val dir = File(context.cacheDir, "photo_picker").apply { mkdirs() }
        return filePathList.mapIndexedNotNull { index, uri ->
            val source = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                ?: return@mapIndexedNotNull null
            var bitmap = source
            if (!resizeOptions.disableResizing && resizeOptions.width > 0 && resizeOptions.height > 0) {
                val scale = minOf(
                    resizeOptions.width.toFloat() / source.width,
                    resizeOptions.height.toFloat() / source.height,
                    1f,
                )
                if (scale < 1f) {
                    bitmap = Bitmap.createScaledBitmap(
                        source,
                        maxOf(1, (source.width * scale).toInt()),
                        maxOf(1, (source.height * scale).toInt()),
                        true,
                    )
                }
            }
            val file = File(dir, "${System.currentTimeMillis()}_$index.jpg")
            val quality = if (resizeOptions.quality in 1..100) resizeOptions.quality else 100
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
            Resizer.ResizeResult(file.absolutePath, bitmap.width, bitmap.height)
        }
    }
}
