package com.dalveren.react.modules.mediastore.repository

import android.annotation.SuppressLint
import android.content.Context
import com.dalveren.react.modules.mediastore.repository.recentimage.RecentImageCache
import com.dalveren.react.modules.model.AlbumInfo
import com.dalveren.react.modules.model.ImageInfo2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MediaRepository(context: Context) {
    val albumSource: MediaStoreAlbumSource
    val recentImages: RecentImageCache

    init {
        // The application context is used so the process-wide singleton does not hold an Activity.
        val ctx = context.applicationContext
        val cache = MediaStoreResult()
        // One observer handles both trim callbacks and content changes for the shared cache.
        val galleryImageObserver = GalleryImageObserver(cache)
        // register memory trim callback and content observer
        ctx.registerComponentCallbacks(galleryImageObserver)
        // With descendants included, changes to single image URIs under the collection also clear
        // the cache.
        ctx.contentResolver.registerContentObserver(
            MediaStoreAlbumSource.imageUri,
            true,
            galleryImageObserver
        )

        albumSource = MediaStoreAlbumSource(ctx, cache)
        recentImages = RecentImageCache(ctx, albumSource)
    }

    suspend fun getAlbumListAsync(): List<AlbumInfo> = withContext(Dispatchers.IO) {
        albumSource.loadAlbums()
    }

    /**
     * The images of the album with this id (as the album list sends it, "all" for every image),
     * newest first, at most limit of them when a limit is given; none for an unknown album. Reads
     * the media store on the caller's thread when the album cache is empty.
     */
    fun loadImages(albumId: String, limit: Int?): List<ImageInfo2> {
        val images = albumSource.loadAlbums().firstOrNull { it.id == albumId }?.images ?: return emptyList()
        return if (limit != null && limit >= 0) images.take(limit) else images.toList()
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: MediaRepository? = null

        fun getInstance(context: Context): MediaRepository {
            // Double-checked: a volatile read first, then a recheck under the lock, so only one
            // instance is created.
            return INSTANCE ?: {
                synchronized(this) {
                    INSTANCE ?: MediaRepository(context.applicationContext).apply {
                        INSTANCE = this
                    }
                }
            }()
        }
    }
}
