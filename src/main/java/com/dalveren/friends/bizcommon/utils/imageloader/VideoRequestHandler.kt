/*
 * Decodes a thumbnail for uris with the "video" scheme. The uri path names the video file, and an
 * optional fragment gives the frame position. With no positive fragment value, the platform's
 * default mini thumbnail is used; otherwise a frame near that time is extracted.
 */
package com.dalveren.friends.bizcommon.utils.imageloader

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import com.dalveren.friends.bizcommon.utils.NumberUtil
import java.io.File
import java.io.IOException

class VideoRequestHandler : RequestHandler{
    companion object {
        const val SCHEME_VIDEO = "video"
    }

    @Throws(IOException::class)
    fun createVideoThumbnail(file: File, timeInMicroSec: Long): Bitmap? {
        var bm: Bitmap? = null
        // The retriever is released in finally whether or not the frame is read. A
        // RuntimeException from the data source makes the method return null.
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(file.absolutePath)
            // The fragment "1500" becomes 1,500,000 µs; OPTION_CLOSEST_SYNC picks the sync frame
            // nearest that time.
            bm = retriever.getFrameAtTime(
                timeInMicroSec * 1000,// milliseconds to microseconds
                MediaMetadataRetriever.OPTION_CLOSEST_SYNC
            )
        } catch (ex: RuntimeException) {
        } finally {
            retriever.release()
        }
        return bm
    }

    @Throws(IOException::class)
    override fun load(uri: Uri): Bitmap? {
        var bitmap: Bitmap? = null
        var timeInMicroSec = 0L
        if (!TextUtils.isEmpty(uri.fragment)) {
            timeInMicroSec = NumberUtil.parseLong(uri.fragment)
        }
        val filePath = uri.path
        if (filePath != null) {
            // A zero or negative time uses the MINI_KIND thumbnail instead of a specific frame.
            if (timeInMicroSec <= 0) {
                bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND)
            } else {
                bitmap = createVideoThumbnail(File(filePath), timeInMicroSec)
            }
        }
        return bitmap
    }

    override fun canHandleRequest(uri: Uri): Boolean {
        // The comparison is exact and case-sensitive, and a uri with no scheme does not match.
        return SCHEME_VIDEO == uri.scheme
    }
}
