package com.dalveren.app.domain.interactor

import android.provider.MediaStore
import com.beeasy.toppay.R
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.viewmodel.GalleryAlbumInfo
import com.dalveren.app.data.viewmodel.GalleryItemInfo
import com.dalveren.app.util.EventBusHelper
import com.ixtefen.android.appkit.eventbus.BusEvent

/**
 * Loads the device's videos from MediaStore, newest first, into albums and posts them as
 * VIDEO_GALLERY_ALBUM_LOCAL_LOAD (a List of GalleryAlbumInfo): album -1 holds every video, and
 * each media bucket gets its own album in first-seen order. Only files with one of
 * VIDEO_EXTENSIONS are taken.
 */
class VideoFileConstants(eventBus: EventBusHelper) : AbstractInteractor(eventBus) {

    companion object {
        /** File name endings of the videos the gallery offers (matched case-sensitively). */
        @JvmField
        val VIDEO_EXTENSIONS = listOf(".mp4", ".3gp", ".mov", ".MP4", ".3GP", ".MOV")

        const val EVENT_NAME = "VIDEO_GALLERY_ALBUM_LOCAL_LOAD"
    }

    /** Starts a load; the albums arrive by the event. */
    fun load() {
        executeAndTrace()
    }

    override fun getInteractorName(): String = "VideoGalleryAlbumInteractor"

    override fun doWork() {
        val context = ShopeeApplication.getInstance()
        val allAlbum = GalleryAlbumInfo().apply {
            id = -1L
            name = context.getString(R.string.txt_gallery_all_photo)
        }
        val buckets = LinkedHashMap<Long, GalleryAlbumInfo>()
        val projection = arrayOf(
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DURATION,
        )
        context.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
            MediaStore.Video.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            val pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
            val bucketIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID)
            val bucketNameIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)
            val durationIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
            while (cursor.moveToNext()) {
                val path = cursor.getString(pathIndex)
                if (path.isNullOrEmpty() || VIDEO_EXTENSIONS.none { path.endsWith(it) }) continue
                val item = GalleryItemInfo.newVideo(path, cursor.getLong(durationIndex))
                allAlbum.addVideo(item)
                val bucketId = cursor.getLong(bucketIdIndex)
                buckets.getOrPut(bucketId) {
                    GalleryAlbumInfo().apply {
                        id = bucketId
                        name = cursor.getString(bucketNameIndex).orEmpty()
                    }
                }.addVideo(item)
            }
        }
        val albums = ArrayList<GalleryAlbumInfo>()
        albums.add(allAlbum)
        albums.addAll(buckets.values)
        EventBusHelper.post(EVENT_NAME, BusEvent(albums))
    }
}
