/*
 * Writes and reads JPEG thumbnails in the cache directory's image_search/recent_image folder. Each
 * file name joins a version, image id, width, height and quality with underscores, so
 * buildCacheName and parseCacheFile must keep the same field order. saveThumbnail loads the image
 * at the requested size and writes it to a .temp file. It then renames that file, so a file under
 * the final name only appears after compression has finished.
 */
package com.dalveren.react.modules.mediastore.repository.recentimage

import android.content.Context
import android.graphics.Bitmap
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.core.imageloader.ScaleType
import com.dalveren.react.modules.mediastore.bridge.model.OutputOption
import com.dalveren.react.modules.mediastore.repository.MediaStoreAlbumSource
import com.dalveren.react.modules.model.ImageInfo2
import java.io.File
import java.io.FileOutputStream

/**
 * Supplies the context used for the cache directory and the album source that recentImages loads
 * albums through.
 */
class RecentImageCache(
    val context: Context,
    val galleryImageTask: MediaStoreAlbumSource
) {
    companion object {
        private const val VERSION = 1

        /**
         * For example, id 42 at 300x200 with quality 80 gives recentimage_1_42_300_200_80.
         */
        fun buildCacheName(imageInfo: ImageInfo2, resizeOption: OutputOption): String {
            return "recentimage_${VERSION}_${imageInfo.id}_${resizeOption.width}_${resizeOption.height}" +
                "_${resizeOption.quality}"
        }

        /**
         * Returns null, after logging, when the name has fewer than six parts or a field is not an
         * integer.
         */
        fun parseCacheFile(file: File): RecentImageEntry? {
            val data = file.name.split("_")
            return try {
                // version field must be numeric
                data[1].toInt()
                RecentImageEntry(
                    file = file,
                    imageId = data[2].toLong(),
                    width = data[3].toInt(),
                    height = data[4].toInt(),
                    quality = data[5].toInt()
                )
            } catch (e: Exception) {
                AppLogger.d(e)
                null
            }
        }
    }

    fun saveThumbnail(platformContext: BaseContext, imageInfo: ImageInfo2, resizeOption: OutputOption): File? {
        try {
            val loader = ImageLoaderManager.getLoader(platformContext)
                .with(context)
                .asBitmap()
            loader.source = imageInfo.file
            loader.overrideSize(resizeOption.width, resizeOption.height)
            loader.scaleType = ScaleType.FIT_CENTER
            // Any failure from here on is logged and yields null.
            val bitmap = loader.get() as Bitmap
            val cacheDir = File("${context.cacheDir.absolutePath}/image_search/recent_image")
            if (cacheDir.parentFile?.exists() == false) {
                cacheDir.parentFile?.mkdirs()
            }
            if (cacheDir.exists() == false) {
                cacheDir.mkdirs()
            }
            val cacheFileName = buildCacheName(imageInfo, resizeOption)
            val tempFile = File(cacheDir, "${cacheFileName}.temp")
            FileOutputStream(tempFile).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, resizeOption.quality, out)
            }
            val cacheFile = File(cacheDir, cacheFileName)
            // If the rename fails, the .temp file stays until the next cache scan in recentImages
            // deletes it.
            return if (tempFile.renameTo(cacheFile)) {
                cacheFile
            } else {
                null
            }
        } catch (e: Exception) {
            AppLogger.d(e)
            return null
        }
    }
}
