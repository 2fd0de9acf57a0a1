/*
 * Returns up to limit image files from one album, or from the last album loaded when albumId is
 * null, while holding the monitor of recentImages. With a usable resize option, each image is
 * turned into a cached thumbnail. A cached file with the same width, height and quality is reused;
 * otherwise saveThumbnail writes a new one. Cache files for images left out of the result are then
 * deleted. Without resizing, the original files are returned. The result is null when no album
 * matches.
 */
package com.dalveren.react.modules.mediastore.repository

import com.dalveren.core.context.BaseContext
import com.dalveren.react.modules.mediastore.bridge.model.OutputOption
import com.dalveren.react.modules.mediastore.repository.recentimage.RecentImageCache
import com.dalveren.react.modules.mediastore.repository.recentimage.RecentImageEntry
import com.dalveren.react.modules.model.ImageInfo2
import java.io.File

internal fun MediaRepository.recentImages(
    platformContext: BaseContext,
    limit: Int,
    resizeOption: OutputOption?,
    albumId: String?
): ArrayList<File>? = synchronized(recentImages) {
    val images: List<ImageInfo2>? = this.recentImages.galleryImageTask
        .loadAlbums()
        .let { albums ->
            // A null albumId takes the all-images album, which loadAlbums returns last.
            if (albumId == null) albums.lastOrNull() else albums.find { it.id == albumId }
        }
        ?.images
        ?.take(limit)
    // A quality above 100 or a non-positive width or height turns resizing off.
    val useResize = resizeOption != null &&
        resizeOption.quality <= 100 &&
        resizeOption.height > 0 &&
        resizeOption.width > 0
    // The null check is repeated so the compiler smart-casts resizeOption inside the block.
    if (useResize && resizeOption != null && images != null) {
        val cacheFiles: MutableMap<Long, RecentImageEntry>? = File(
            "${this.recentImages.context.cacheDir.absolutePath}/image_search/recent_image"
        ).listFiles()
            ?.mapNotNull {
                // A .temp file is a thumbnail that was never renamed to its final name, so it is
                // discarded.
                if (it.extension == "temp") {
                    it.delete()
                    return@mapNotNull null
                }
                // Files whose names do not parse are deleted too.
                RecentImageCache.parseCacheFile(it) ?: run {
                    it.delete()
                    null
                }
            }
            ?.associateBy { it.imageId }
            ?.toMutableMap()
        if (cacheFiles == null) {
            // cache directory could not be listed
            return@recentImages images.mapNotNull {
                recentImages.saveThumbnail(platformContext, it, resizeOption)
            }.toCollection(ArrayList())
        }
        // mapNotNull drops images whose thumbnail failed, so the list can be shorter than limit.
        return@recentImages images.mapNotNull {
            // Removing the entry means the map ends up holding only entries for images not
            // returned. For example, with cached ids 5 and 9 and images [5], only 9 is left to
            // delete.
            val cache = cacheFiles.remove(it.id)
            if (cache == null) {
                recentImages.saveThumbnail(platformContext, it, resizeOption)
            } else if (cache.width == resizeOption.width &&
                cache.height == resizeOption.height &&
                cache.quality == resizeOption.quality
            ) {
                cache.file
            } else {
                cache.file.delete()
                recentImages.saveThumbnail(platformContext, it, resizeOption)
            }
        }.toCollection(ArrayList()).also {
            // delete others cache files
            cacheFiles.values.forEach {
                it.file.delete()
            }
        }
    }
    // Reached when resizing is off or no album matched.
    images?.map {
        it.file
    }?.toCollection(ArrayList())
}
