/*
 * Builds the gallery's album list from the media store's image table and keeps it in a cache it
 * shares with the gallery observer. loadAlbums holds the cache's lock for the whole read. It
 * queries only when the cache is empty and otherwise returns the stored list, so whoever sets the
 * cache to null forces a fresh query on the next call.
 */
package com.dalveren.react.modules.mediastore.repository

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.beeasy.toppay.R
import com.dalveren.react.modules.model.AlbumInfo
import com.dalveren.react.modules.model.ImageInfo2
import java.io.File

class MediaStoreAlbumSource(private val context: Context, private val cache: MediaStoreResult) {

    fun loadAlbums(): List<AlbumInfo> {
        synchronized(cache) {
            // Rows come newest-modified first, and each kept image goes both into its bucket's
            // album and into one combined list.
            if (cache.items == null) {
                val albums = linkedMapOf<String, AlbumInfo>()

                val cursor = context.contentResolver.query(
                    imageUri,
                    arrayOf(
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.DATA
                    ),
                    null,
                    null,
                    "${MediaStore.Images.Media.DATE_MODIFIED} DESC"
                )

                // Presizes to the row count, or to 10 when the query returns null.
                val imageList = ArrayList<ImageInfo2>(cursor?.count ?: 10)

                cursor?.use {
                    val idColum = cursor.getColumnIndex(MediaStore.Images.Media._ID)
                    val bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)
                    val bucketNameColumn =
                        cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                    val pathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA)

                    while (cursor.moveToNext()) {
                        val id = cursor.getLong(idColum)
                        // A null or empty bucket name becomes an empty string.
                        val bucketName =
                            cursor.getString(bucketNameColumn).takeUnless { it.isNullOrEmpty() } ?: ""
                        val bucketId = cursor.getLong(bucketIdColumn).toString()
                        val filePath = cursor.getString(pathColumn)

                        // Keeps a row when its lowercased path contains any listed extension
                        // anywhere, not just at the end: "a.JPG" and "a.jpg.tmp" both pass.
                        if (SUPPORTED_EXTENSIONS.any { filePath.lowercase().contains(it) }) {
                            val imageUri =
                                ContentUris.withAppendedId(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    id
                                )
                            val file = File(filePath)

                            val imageInfo = ImageInfo2(id, imageUri, file)

                            // The linked map keeps albums in the order their first image was seen.
                            albums.getOrPut(bucketId) {
                                AlbumInfo(bucketId, bucketName, ArrayList())
                            }.images.add(imageInfo)

                            imageList.add(imageInfo)
                        }
                    }
                }

                val mutableList = albums.values.toList()
                // Appends the combined album with id "all" last, and only when at least one image
                // was kept; with none, the cache holds only the bucket albums, which may be an
                // empty list.
                val allAlbum = if (imageList.isEmpty()) {
                    mutableList
                } else {
                    mutableList + listOf(
                        AlbumInfo(
                            "all",
                            context.getString(R.string.txt_gallery_all_photo),
                            imageList
                        )
                    )
                }.apply {
                    cache.items = this
                }
            }
            // Non-null here, since the branch above filled it while the lock was held.
            return cache.items!!
        }
    }

    companion object {
        val imageUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        val SUPPORTED_EXTENSIONS = listOf(".gif", ".png", ".jpg", ".jpeg")
    }
}
