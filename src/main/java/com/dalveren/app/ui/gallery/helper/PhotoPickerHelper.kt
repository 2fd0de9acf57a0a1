/*
 * Turns picked media URIs into gallery albums and merges album lists. resolveAlbumsFromUris sorts
 * the URIs, queries each one through the content resolver, and sends the row to queryImageInfo or
 * queryVideoInfo depending on MIME type and videoMode. Those two read every column through
 * Cursor.reader, where a per-column reader object and error-handler object decide whether a failed
 * read gives a default or rethrows. Rows are grouped into albums by bucket id. mergeAlbumLists
 * combines two album lists by id and pushes the result to GalleryImageManager. readCachedUris
 * loads a semicolon-joined URI list from the lazily opened MMKV store.
 */
package com.dalveren.app.ui.gallery.helper

import android.content.ContextWrapper
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.dalveren.app.data.viewmodel.GalleryAlbumInfo
import com.dalveren.app.data.viewmodel.GalleryItemInfo
import com.dalveren.app.domain.interactor.VideoFileConstants
import com.dalveren.app.manager.image.gallery.GalleryImageManager
import com.dalveren.app.manager.image.gallery.utils.GalleryBitmapUtils
import com.dalveren.sz.picuploadsdk.Logger2

object PhotoPickerHelper {
    private const val TAG = "PhotoPickerHelper"
    /**
     * Created on first access by PickerMmkvInitializer.
     */
    val mmkvLazy = lazy(PickerMmkvInitializer)

    /**
     * Splits the stored string on ';' and parses each part as a Uri, so "a;b" gives two URIs. A
     * missing key yields an empty list.
     */
    fun readCachedUris(): List<Uri> {
        val ret = mmkvLazy.value.decodeString("key_uri_list")?.split(";")?.map { Uri.parse(it) } ?: emptyList()
        Logger2.info(TAG, "getSaveUriList, ret:$ret")
        return ret
    }

    /**
     * When only one list has entries, that list is returned as is and GalleryImageManager is not
     * updated. Merging and updateAlbums happen only when both lists have entries.
     */
    fun mergeAlbumLists(pickedAlbums: List<GalleryAlbumInfo>?, sessionAlbums: List<GalleryAlbumInfo>?): List<GalleryAlbumInfo> {
        Logger2.info(TAG, "mixAlbumInfos, baseAlbumInfos:${pickedAlbums?.size}, extraAlbumInfos:${sessionAlbums?.size}")
        return if (pickedAlbums.isNullOrEmpty() && sessionAlbums.isNullOrEmpty()) {
            emptyList()
        } else if (pickedAlbums.isNullOrEmpty()) {
            sessionAlbums!!
        } else if (sessionAlbums.isNullOrEmpty()) {
            pickedAlbums
        } else {
            // If ids are duplicated, the last picked album with that id wins.
            val pickedAlbumsMap = pickedAlbums.associateBy { it.id }
            // Albums present in both lists are merged into the picked album, adding only items with new paths
            val sessionAlbumInfos = sessionAlbums.map { sessionAlbumInfo ->
                val pickedAlbumInfo = pickedAlbumsMap[sessionAlbumInfo.id]
                if (pickedAlbumInfo != null) {
                    // The first existing item decides whether new items are added as videos or
                    // photos. An empty picked album takes them as photos, and a null session
                    // imageList adds nothing.
                    val firstItem = pickedAlbumInfo.imageList.firstOrNull()
                    val newItems = sessionAlbumInfo.imageList?.filter { sessionItem ->
                        pickedAlbumInfo.imageList.none { it.path == sessionItem.path }
                    } ?: emptyList()
                    if (firstItem != null && firstItem.isVideo) {
                        pickedAlbumInfo.addVideoList(newItems)
                    } else {
                        pickedAlbumInfo.addPhotoList(newItems)
                    }
                }
                // The picked instance is changed in place and returned, so anyone holding it sees
                // the added items.
                pickedAlbumInfo ?: sessionAlbumInfo
            }
            // Result order is picked albums with no session counterpart first, then every session
            // album (merged or new) in session order. For example, picked [A,B] and session [B,C]
            // give [A, B merged, C].
            val rightAlbumInfos = pickedAlbums.filter { pickedAlbumInfo ->
                sessionAlbums.none { it.id == pickedAlbumInfo.id }
            }.plus(sessionAlbumInfos).toMutableList()
            // The merged list is also pushed to GalleryImageManager before it is returned.
            GalleryImageManager.updateAlbums(rightAlbumInfos)
            Logger2.info(TAG, "mixAlbumInfos, ret:${rightAlbumInfos.size}")
            rightAlbumInfos
        }
    }

    /**
     * Returns null when the path is missing, empty or rejected by isValidImagePath. A failed path
     * read throws through ImageDataPathErrorHandler.
     */
    fun queryImageInfo(cursor: Cursor): QueryMediaInfo? {
        val imagePath = cursor.reader(MediaStore.Images.Media.DATA, ImageDataPathReader, ImageDataPathErrorHandler) as? String
        if (imagePath.isNullOrEmpty() || !GalleryImageManager.isValidImagePath(imagePath)) {
            return null
        }
        val albumId = cursor.reader(MediaStore.Images.Media.BUCKET_ID, ImageBucketIdReader, ImageBucketIdErrorHandler) as? Long
        val albumName = cursor.reader(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, ImageBucketNameReader, ImageBucketNameErrorHandler) as? String
        // The fallbacks 0, 0 and 0L keep these Number casts valid when a read fails.
        var width = (cursor.reader(MediaStore.Images.Media.WIDTH, ImageWidthReader, ImageWidthErrorHandler) as Number).toInt()
        var height = (cursor.reader(MediaStore.Images.Media.HEIGHT, ImageHeightReader, ImageHeightErrorHandler) as Number).toInt()
        val date = (cursor.reader(MediaStore.Images.Media.DATE_ADDED, ImageDateAddedReader, ImageDateAddedErrorHandler) as Number).toLong()
        // A zero dimension, whether from MediaStore or from the fallback, triggers decoding the
        // size from the file. If decoding fails, the zeros are kept.
        if (width == 0 || height == 0) {
            try {
                val bitmapSize = GalleryBitmapUtils.getBitmapSize(imagePath)
                width = bitmapSize.width
                height = bitmapSize.height
            } catch (e: Exception) {
                Logger2.error(TAG, "queryImageInfo, getBitmapSize, error", e)
            }
        }
        Logger2.info(TAG, "queryImageInfo, albumId:$albumId, albumName:$albumName, path:$imagePath, width:${width}, height:$height, date:$date")
        // A missing bucket id becomes -1 and an empty name becomes DEFAULT_ALBUM_NAME, so such
        // images all land in one album.
        return QueryMediaInfo(albumId ?: -1L, if (albumName.isNullOrEmpty()) GalleryImageManager.DEFAULT_ALBUM_NAME else albumName, GalleryItemInfo.newGalleryImage(imagePath, width, height, date))
    }

    fun resolveAlbumsFromUris(context: ContextWrapper, uris: List<Uri>, videoMode: Boolean): List<GalleryAlbumInfo> {
        // Sorting is best effort: if the comparator throws, the URIs keep their given order.
        val sortedUris = runCatching { uris.sortedWith(UriOrderComparator(UriLastSegmentComparator)) }.getOrDefault(uris)
        // The insertion-ordered map keeps albums in the order their first item appears among the
        // sorted URIs.
        val albumMap = linkedMapOf<Long, GalleryAlbumInfo>()
        sortedUris.forEach { uri ->
            val mediaInfo = try {
                context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val mimeType = cursor.reader(MediaStore.MediaColumns.MIME_TYPE, CursorStringReader, ExceptionRethrower) as String?
                        Logger2.info(TAG, "queryMediaInfo, mimeType:$mimeType, uri:$uri")
                        // MIME types containing "video" are read only in videoMode, and other
                        // types only outside it, so the mode filters which media kind is kept.
                        if (mimeType!!.contains("video", ignoreCase = true)) {
                            if (videoMode) queryVideoInfo(cursor) else null
                        } else if (!videoMode) {
                            queryImageInfo(cursor)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                }
            } catch (e: Exception) {
                // Any query or read failure is logged, and only this URI is skipped.
                Logger2.error(TAG, "queryMediaInfo, error", e)
                return@forEach
            }
            mediaInfo?.let { info ->
                val albumInfo = albumMap.getOrPut(info.id) {
                    GalleryAlbumInfo().apply {
                        id = info.id
                        name = info.name
                    }
                }
                // The album's first item fixes whether later items go in as video or photo.
                val firstItem = albumInfo.imageList.firstOrNull()
                if (firstItem != null && firstItem.isVideo) {
                    albumInfo.addVideo(info.itemInfo)
                } else {
                    albumInfo.addPhoto(info.itemInfo)
                }
            }
        }
        return albumMap.values.toList()
    }

    /**
     * Returns null when the path is empty or ends with none of VIDEO_EXTENSIONS, compared
     * case-sensitively. A failed path or duration read throws.
     */
    fun queryVideoInfo(cursor: Cursor): QueryMediaInfo? {
        val videoPath = cursor.reader(MediaStore.Video.Media.DATA, VideoDataPathReader, VideoDataPathErrorHandler) as? String
        if (videoPath.isNullOrEmpty() || VideoFileConstants.VIDEO_EXTENSIONS.none { videoPath.endsWith(it) }) {
            return null
        }
        val albumId = cursor.reader(MediaStore.Video.Media.BUCKET_ID, VideoBucketIdReader, VideoBucketIdErrorHandler) as? Long
        val albumName = cursor.reader(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, VideoBucketNameReader, VideoBucketNameErrorHandler) as? String
        val duration = (cursor.reader(MediaStore.Video.Media.DURATION, VideoDurationReader, VideoDurationErrorHandler) as Number).toLong()
        val date = (cursor.reader(MediaStore.Video.Media.DATE_ADDED, VideoDateAddedReader, VideoDateAddedErrorHandler) as Number).toLong()
        Logger2.info(TAG, "queryVideoInfo, albumId:$albumId, albumName:$albumName, path:$videoPath, duration:$duration, date:$date")
        // A missing bucket id becomes -1 and an empty name becomes "All Videos".
        return QueryMediaInfo(albumId ?: -1L, if (albumName.isNullOrEmpty()) "All Videos" else albumName, GalleryItemInfo.newVideo(videoPath, duration))
    }

    // Reads a column with the given reader; on failure the error handler supplies the result
    fun Cursor.reader(columnName: String, reader: Function2<Cursor, Int, Any?>, errorHandler: Function1<Exception, Any?>): Any? {
        return try {
            // getColumnIndexOrThrow sits inside the try, so a missing column also goes to the
            // error handler.
            reader(this, getColumnIndexOrThrow(columnName))
        } catch (e: Exception) {
            Logger2.error(TAG, "getOrDefault, error, columnName:$columnName", e)
            // Each handler either returns a fallback value or rethrows, and a rethrow escapes this
            // extension.
            errorHandler(e)
        }
    }

    /**
     * Holds the album id, the album name and the item built from one cursor row.
     */
    data class QueryMediaInfo(
        val id: Long,
        val name: String,
        val itemInfo: GalleryItemInfo
    )
}
