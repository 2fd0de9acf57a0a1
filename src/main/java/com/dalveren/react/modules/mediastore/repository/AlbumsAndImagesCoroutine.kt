/*
 * Returns the images of the album whose id matches albumId, or an empty list when no album
 * matches.
 */
package com.dalveren.react.modules.mediastore.repository

import com.dalveren.react.modules.model.ImageInfo2

internal fun MediaRepository.albumsAndImages(
    albumId: String,
    type: Int?
): List<ImageInfo2> {
    val album = albumSource.loadAlbums().find {
        it.id == albumId
    }
    val images = when (type) {
        // screenshot album filter
        2 -> {
            // The match ignores case and checks the whole absolute path, so a folder name
            // containing screenshot also counts.
            album?.images?.filter { left ->
                left.file.absolutePath.contains("screenshot", true)
            } ?: return emptyList()
        }
        else -> {
            album?.images ?: return emptyList()
        }
    }
    return images
}
