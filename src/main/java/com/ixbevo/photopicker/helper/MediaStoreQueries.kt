/*
 * Turns the current row of a MediaStore image or video cursor into a QueryMediaInfo. Every column
 * goes through readColumn, whose fallback lambda decides whether a failure propagates or becomes a
 * default. Only a failure on the path column, or on the video duration, escapes to the caller. A
 * null or empty path makes the reader return null so the row can be skipped. Images with a zero
 * dimension get their size by decoding the file's header.
 */
package com.ixbevo.photopicker.helper

import android.annotation.SuppressLint
import android.database.Cursor
import android.provider.MediaStore
import android.util.Size

@SuppressLint("LongLogTag")
object MediaStoreQueries {
    
    // Reads a column with the given reader; if that fails, returns what the fallback gives
    fun readColumn(
        cursor: Cursor,
        columnName: String,
        reader: (Cursor, Int) -> Any?,
        fallback: (Exception) -> Any?
    ): Any? {
        return try {
            // getColumnIndexOrThrow throws when the column is absent, so the fallback covers
            // missing columns as well as failed reads.
            val index = cursor.getColumnIndexOrThrow(columnName)
            reader(cursor, index)
        } catch (e: Exception) {
            // Whatever the fallback yields becomes the column value. A fallback that throws makes
            // the failure leave readColumn.
            fallback(e)
        }
    }
    
    // Data classes for media info
    data class MediaItemInfo(
        val path: String,
        val isVideo: Boolean,
        val width: Int = 0,
        val height: Int = 0,
        val videoDuration: Long = 0,
        val createTime: Long = 0
    )

    /**
     * id and name hold the item's bucket id and bucket name, not the item's own.
     */
    data class QueryMediaInfo(
        val id: Long,
        val name: String,
        val itemInfo: MediaItemInfo
    )
    
    // Image-specific functions
    fun readImageItem(cursor: Cursor): QueryMediaInfo? {
        /**
         * The fallback rethrows, so a missing DATA column throws out of readImageItem.
         */
        val imagePath = readColumn(
            cursor,
            MediaStore.Images.Media.DATA,
            { c, i -> c.getString(i) },
            { throw it },
        ) as String?
        if (imagePath.isNullOrEmpty()) return null
        
        /**
         * A missing or unreadable bucket id becomes null here and -1 in the result.
         */
        val bucketId = readColumn(
            cursor,
            MediaStore.Images.Media.BUCKET_ID,
            { c, i -> c.getLong(i) },
            { null },
        ) as Long?
        val bucketName = readColumn(
            cursor,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            { c, i -> c.getString(i) },
            { null },
        ) as String?
        var width = readColumn(
            cursor,
            MediaStore.Images.Media.WIDTH,
            { c, i -> c.getInt(i) },
            { 0 },
        ) as Int
        /**
         * A failed read gives 0, which then triggers the size decode below.
         */
        var height = readColumn(
            cursor,
            MediaStore.Images.Media.HEIGHT,
            { c, i -> c.getInt(i) },
            { 0 },
        ) as Int
        /**
         * DATE_ADDED defaults to 0 when it cannot be read.
         */
        val createTime = readColumn(
            cursor,
            MediaStore.Images.Media.DATE_ADDED,
            { c, i -> c.getLong(i) },
            { 0L },
        ) as Long

        // Image size calculation
        if (width == 0 || height == 0) {
            // The decode runs if either side is 0. For example, width 1920 and height 0 replaces
            // both values with the decoded ones.
            try {
                val options = android.graphics.BitmapFactory.Options()
                // Bounds-only decoding reads the header without allocating pixels, filling only
                // outWidth and outHeight.
                options.inJustDecodeBounds = true
                android.graphics.BitmapFactory.decodeFile(imagePath, options)
                val size = Size(options.outWidth, options.outHeight)
                width = size.width
                height = size.height
            } catch (_: Exception) {
                // Calculation failed, ignore
            }
        }
        
        /**
         * Unlike videos, a missing bucket name stays an empty string here.
         */
        return QueryMediaInfo(
            id = bucketId ?: -1L,
            name = bucketName.orEmpty(),
            itemInfo = MediaItemInfo(
                path = imagePath,
                isVideo = false,
                width = width,
                height = height,
                createTime = createTime
            )
        )
    }

    // Video-specific functions
    fun readVideoItem(cursor: Cursor): QueryMediaInfo? {
        // Both this path read and the duration read rethrow on failure. Every other column falls
        // back to a default.
        val videoPath = readColumn(
            cursor,
            MediaStore.Video.Media.DATA,
            { c, i -> c.getString(i) },
            { throw it },
        ) as String?
        if (videoPath.isNullOrEmpty()) return null
        
        val bucketId = readColumn(
            cursor,
            MediaStore.Video.Media.BUCKET_ID,
            { c, i -> c.getLong(i) },
            { null },
        ) as Long?
        val bucketName = readColumn(
            cursor,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            { c, i -> c.getString(i) },
            { null },
        ) as String?
        val duration = readColumn(
            cursor,
            MediaStore.Video.Media.DURATION,
            { c, i -> c.getLong(i) },
            { throw it },
        ) as Long
        val createTime = readColumn(
            cursor,
            MediaStore.Video.Media.DATE_ADDED,
            { c, i -> c.getLong(i) },
            { 0L },
        ) as Long
        
        // An empty bucket name becomes "All". Width and height keep their defaults of
        // 0.
        return QueryMediaInfo(
            id = bucketId ?: -1L,
            name = if (bucketName.isNullOrEmpty()) "All" else bucketName,
            itemInfo = MediaItemInfo(
                path = videoPath,
                isVideo = true,
                videoDuration = duration,
                createTime = createTime
            )
        )
    }

}
