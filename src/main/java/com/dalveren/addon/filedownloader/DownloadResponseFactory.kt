package com.dalveren.addon.filedownloader

import android.graphics.BitmapFactory
import android.net.Uri
import com.dalveren.addon.filedownloader.proto.ImageDownloadResponse
import java.io.File

/**
 * Describes a downloaded image file for the bridges: its file URI and its pixel size, read from
 * the image header only (0x0 when the file is no decodable image).
 */
object DownloadResponseFactory {
    @JvmStatic
    fun fromFile(file: File): ImageDownloadResponse {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        return ImageDownloadResponse(
            Uri.fromFile(file).toString(),
            bounds.outWidth.coerceAtLeast(0),
            bounds.outHeight.coerceAtLeast(0)
        )
    }
}
