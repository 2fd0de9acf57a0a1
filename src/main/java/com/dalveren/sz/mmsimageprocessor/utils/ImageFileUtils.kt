/*
 * Builds a unique path for a processed image in a mmsimageprocessor cache subfolder, named with
 * bizId and a random UUID, extension chosen by format code.
 */
package com.dalveren.sz.mmsimageprocessor.utils

import android.content.Context

import java.io.File
import java.util.UUID

internal fun createImageFile(context: Context, bizId: Int, format: Long): File {
    val fileExtension =
        when (format) {
            1L -> "png"
            2L -> "jpeg"
            else -> "unknown"
        }
    // External cache is preferred; internal cache is used when it is null.
    val filesDir = (context.externalCacheDir ?: context.cacheDir).run { File(this, "mmsimageprocessor") }
    if (!filesDir.exists()) {
        filesDir.mkdirs()
    }
    return File(filesDir, "bizId-$bizId-${UUID.randomUUID()}.$fileExtension")
}
