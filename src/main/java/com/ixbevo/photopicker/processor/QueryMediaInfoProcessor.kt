/*
 * Turns each URI in the context into a QueryMediaInfo by querying its content row. It reads the
 * mime type to choose the video or image reader, then stores the list in queryMediaInfoList in URI
 * order. A URI whose query throws or returns no row aborts the whole step with ResultException,
 * and no partial list is stored.
 */
package com.ixbevo.photopicker.processor

import android.annotation.SuppressLint
import android.content.Intent
import com.ixbevo.photopicker.helper.CursorRethrower
import com.ixbevo.photopicker.helper.CursorStringReader
import com.ixbevo.photopicker.helper.MediaStoreQueries
import java.util.Objects

internal class QueryMediaInfoProcessor : ResultProcessor() {

    @SuppressLint("LongLogTag")
    override suspend fun process(context: ProcessorContext) {
        val queryMediaInfoList = mutableListOf<QueryMediaInfo>()
        context.uriList.forEach { uri ->
            val info = try {
                context.context.contentResolver.query(
                    uri,
                    null,
                    null,
                    null,
                    null
                ).use { cursor ->
                    if (cursor == null || !cursor.moveToFirst()) return@use null
                    val mimeType: String =
                        MediaStoreQueries.readColumn(cursor, "mime_type", CursorStringReader, CursorRethrower) as String
                    Objects.toString(uri)
                    // The prefix match ignores case, so "VIDEO/mp4" counts as video; any other
                    // type is read as an image.
                    if (mimeType.startsWith("video", true))
                        MediaStoreQueries.readVideoItem(cursor)
                    else MediaStoreQueries.readImageItem(cursor)
                }
            } catch (e: Exception) {
                // Both a thrown query and a missing row become null and reach the same
                // ResultException.
                null
            } ?: throw ResultException("PhotoPicker-QueryMediaInfoProcessor, info is null")
            // A failure to persist read access is ignored, and the item is still listed.
            runCatching {
                context.context.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            queryMediaInfoList += QueryMediaInfo(
                uri,
                info.itemInfo.path,
                if (info.itemInfo.isVideo) MediaType2.VIDEO else MediaType2.IMAGE,
                info.itemInfo.width,
                info.itemInfo.height
            )
        }
        context.queryMediaInfoList = queryMediaInfoList
        context.toString()
    }
}
