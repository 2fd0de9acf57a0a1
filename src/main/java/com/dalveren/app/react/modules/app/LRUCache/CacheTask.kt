/*
 * Runs one of two background jobs, chosen by type: a cache read that returns the stored string, or
 * a video compression whose outcome goes to an activity instead of being returned. In the video
 * job, every path returns Unit, and results or errors reach the caller only through
 * finishWithResult or finishWithError.
 */
package com.dalveren.app.react.modules.app.LRUCache

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.react.util.image.ImageUtils
import com.dalveren.app.react.util.image.MediaActionActivity
import com.dalveren.app.upload.data.UploadVideo
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.GetVideoResponse
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.ImageDescription
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.VideoData
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.VideoDescription
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.Callable

class CacheTask(
  private val type: Int,
  private val target: Any,
  private val params: Any
) : Callable<Any?> {

  @Throws(Exception::class)
  override fun call(): Any? {
    // Type 0 reads a cached value; any other type trims a video and reports to the activity.
    if (type == 0) {
      // Type 0 expects a FileCache as target and the plain key as params.
      val cache = target as FileCache
      val key = params as String
      // Entries are stored under the md5 of the key, and value index 0 is the only slot PutTask
      // writes.
      return cache.cache.get(FileCache.md5(key))
        .getString(0)
    } else {
      val activity = target as MediaActionActivity
      val data = params as UploadVideo
      // A weak reference lets the activity be collected during the slow compression.
      val closerWk = WeakReference(activity)
      try {
        val isCompressed = ImageUtils.compressVideo(
          data,
          ShopeeApplication.getInstance().userComponent!!.configStore().videoConfig
        )
        // If the activity is gone once compression ends, nothing is reported.
        if (closerWk.get() == null) {
          return Unit
        }

        val outPath = data.outPath
        // Compression has failed if compressVideo returned false or left no usable output path.
        if (!isCompressed || outPath == null || outPath.isBlank()) {
          closerWk.get()?.finishWithError(
            1,
            "Failed to trim video: " + data.path
          )
          return Unit
        }

        // The output path must name an existing regular file before a thumbnail is taken from it.
        if (!File(data.outPath).isFile) {
          closerWk.get()?.finishWithError(
            1,
            "Failed to trim video: " + data.path
          )
          return Unit
        }

        val bitmap: Bitmap? =
          ThumbnailUtils.createVideoThumbnail(outPath, 1)
        val output = bitmap ?: run {
          closerWk.get()?.finishWithError(
            1,
            "Failed to create video thumbnail: " + data.path
          )
          return Unit
        }
        // The thumbnail is written to a file so its URI can be sent along with the video.
        val thumbnailUri = Uri.fromFile(ImageUtils.saveBitmap(output))

        // The width and height are read here, before the bitmap is recycled below.
        val videoData = VideoData(
          VideoDescription(Uri.fromFile(File(data.outPath)).toString(), data.duration.toLong()),
          ImageDescription(
            thumbnailUri.toString(),
            output.width,
            output.height
          )
        )
        closerWk.get()?.finishWithResult(GetVideoResponse(listOf(videoData)))
        output.recycle()
      } catch (e: Exception) {
        // Any exception during the job is reported with error code 1 and its message.
        closerWk.get()?.finishWithError(1, e.message)
      }
      return Unit
    }
  }
}
