package com.dalveren.app.manager.image.gallery

import android.content.Context
import android.provider.MediaStore
import com.beeasy.toppay.R
import com.dalveren.app.data.viewmodel.GalleryAlbumInfo
import com.dalveren.app.data.viewmodel.GalleryItemInfo
import com.dalveren.app.manager.image.gallery.utils.GalleryBitmapUtils
import java.io.File

/**
 * Reads the device's images from MediaStore, newest first, into albums: album ALL_ALBUM_ID holds
 * every image, and each media bucket gets its own album in first-seen order.
 */
class GalleryImageManager(private val context: Context) {

    companion object {
        /** Id of the album that holds every image. */
        const val ALL_ALBUM_ID = -1L

        /** Name of an album whose bucket has no name. */
        const val DEFAULT_ALBUM_NAME = "Others"

        /**
         * The albums last put together by the photo picker (PhotoPickerHelper.mergeAlbumLists);
         * empty until it runs.
         */
        @Volatile
        @JvmStatic
        var latestAlbums: List<GalleryAlbumInfo> = emptyList()
            private set

        @JvmStatic
        fun updateAlbums(albums: List<GalleryAlbumInfo>) {
            latestAlbums = albums
        }

        /**
         * A path is taken when it names an existing, non-empty file.
         */
        @JvmStatic
        fun isValidImagePath(path: String?): Boolean {
            if (path.isNullOrEmpty()) return false
            val file = File(path)
            return file.isFile && file.length() > 0
        }
    }

    /** The albums of the last load, the all-images album first. */
    @JvmField
    val albums = ArrayList<GalleryAlbumInfo>()

    /** Every image of the last loadGallery, newest first. */
    @JvmField
    var images: List<GalleryItemInfo> = emptyList()

    /**
     * Queries MediaStore and rebuilds albums. Without read permission (or any other query
     * failure) albums stays empty.
     */
    fun load() {
        albums.clear()
        val allAlbum = GalleryAlbumInfo().apply {
            id = ALL_ALBUM_ID
            name = context.getString(R.string.txt_gallery_all_photo)
        }
        val buckets = LinkedHashMap<Long, GalleryAlbumInfo>()
        val projection = arrayOf(
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.DATE_ADDED,
        )
        try {
            context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC"
            )?.use { cursor ->
                val pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                val bucketIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)
                val bucketNameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                val widthIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH)
                val heightIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT)
                val dateIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
                while (cursor.moveToNext()) {
                    val path = cursor.getString(pathIndex)
                    if (!isValidImagePath(path)) continue
                    var width = cursor.getInt(widthIndex)
                    var height = cursor.getInt(heightIndex)
                    // MediaStore may hold no size; it is then read from the file.
                    if (width == 0 || height == 0) {
                        val size = GalleryBitmapUtils.getBitmapSize(path)
                        width = size.width
                        height = size.height
                    }
                    val item = GalleryItemInfo.newGalleryImage(path, width, height, cursor.getLong(dateIndex))
                    allAlbum.addPhoto(item)
                    val bucketId = cursor.getLong(bucketIdIndex)
                    val album = buckets.getOrPut(bucketId) {
                        GalleryAlbumInfo().apply {
                            id = bucketId
                            name = cursor.getString(bucketNameIndex).takeUnless { it.isNullOrEmpty() } ?: DEFAULT_ALBUM_NAME
                        }
                    }
                    album.addPhoto(item)
                }
            }
        } catch (e: Exception) {
            return
        }
        albums.add(allAlbum)
        albums.addAll(buckets.values)
    }

    /**
     * Loads the albums and keeps every image in images.
     */
    fun loadGallery() {
        load()
        images = albums.firstOrNull { it.id == ALL_ALBUM_ID }?.imageList ?: emptyList()
    }
}
