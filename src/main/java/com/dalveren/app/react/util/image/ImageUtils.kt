/*
 * Helpers for the media bridge. They read an image's pixel size from a URI without decoding its
 * pixels, rename a file to a timestamp, write a bitmap as a JPEG into app file storage, and
 * compress an upload video. compressVideo derives target dimensions from a thumbnail and swaps
 * them for rotated videos. It then hands the job to the ImageSaver service and blocks its own
 * thread on a one-slot queue until a listener callback writes to it. The extension at the end
 * builds the bridge's video result from the compressed file.
 */
package com.dalveren.app.react.util.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.setting.VideoConfig
import com.dalveren.app.manager.FileManager
import com.dalveren.app.react.ReactManager
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.upload.data.UploadVideo
import com.dalveren.app.util.ImageLoaderManager
import com.dalveren.core.filestorage.data.Result2
import com.dalveren.core.imageloader.ImageLoaderFactory
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.ImageDescription
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.VideoData
import com.dalveren.react.sdk.bridge.protocol.mediacontroller.VideoDescription
import com.ixbevo.dfmodulecommon.ImageSaver
import com.ixbevo.dfmodulecommon.ModuleInstallListener
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.ArrayBlockingQueue

/**
 * Lazy holder, so the app's loader is only asked for the first time imageLoader is read, not
 * when this object loads.
 */
object ImageUtils {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads still get a single loader.
     */
    private val imageLoaderLazy = lazy {
        ImageLoaderManager.getLoader()
    }

    @JvmStatic
    val imageLoader: ImageLoaderFactory
        get() = imageLoaderLazy.value

    @Throws(IOException::class)
    fun getImageSize(uri: Uri): Pair<Int, Int> {

        val inputStream = ShopeeApplication.getInstance().applicationContext.contentResolver.openInputStream(uri)
        val options = BitmapFactory.Options()
        // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and
        // allocates no pixels; on a decode error both are -1, and that pair is returned as is.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeStream(inputStream, null, options)
        val ret = Pair(options.outWidth, options.outHeight)
        inputStream?.close()
        return ret
    }

    fun renameWithTimestamp(path: String): File {
        val file = File(path)
        // Keeps the parent directory and extension, so /dir/photo.png becomes /dir/<millis>.png.
        val newFile = File(file.parent, System.currentTimeMillis().toString() + "." + file.extension)
        file.renameTo(newFile)
        return newFile
    }

    @JvmStatic
    fun saveBitmap(bitmap: Bitmap): File {
        val component = ShopeeApplication.getInstance().userComponent
        val fileStorage = component.fileStorage
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        // The same file id and scope are passed to getFile below, so the returned File is the one
        // just written.
        val fileId = FileManager.getImagePath(fileName)
        val scope = FileManager.storageScope
        // Any result other than success makes this cast throw; in ImageEditTask the catch turns
        // that into an error result.
        val result = fileStorage.openOutputStream(fileId, scope, false) as Result2.Success<OutputStream>
        val stream = result.value
        stream.use {
            // JPEG at quality 80 of 100; use closes the stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)
        }

        return fileStorage.getFile(fileId, scope)
    }

    @Throws(IOException::class)
    fun compressVideo(video: UploadVideo, videoCompressConfig : VideoConfig): Boolean {

        // One slot: whichever callback writes first decides the value that take() below returns.
        val blockingQueue = ArrayBlockingQueue<Int>(1)

        // maxSize caps the longer side of the output; the shorter side is scaled by the same
        // ratio.
        val videoSize: Int = videoCompressConfig.maxSize
        // The thumbnail is only read for the frame size and recycled at once; without one the
        // video is not compressed and false is returned.
        var bitmap = ThumbnailUtils.createVideoThumbnail(video.path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND)

        val width : Int
        val height: Int

        if (bitmap != null) {
            width = bitmap.width
            height = bitmap.height
            bitmap.recycle()
        } else {
            return false
        }

        // 计算压缩尺寸：判断竖拍还是横拍，长边不超过 maxSize，短边按比例缩放
        var outWidth: Int
        var outHeight: Int

        // Example with maxSize 1280: a 720x1281 portrait gives outHeight 1280 and outWidth
        // 720/1281*1280 = 719.4, truncated to 719 and then made even as 718. Square frames take
        // the landscape branch.
        if (width < height) {
            if (height > videoSize) {
                outHeight = videoSize
                outWidth = (width * 1.0f / height * videoSize).toInt()
            } else {
                outWidth = width
                outHeight = height
            }
        } else {
            if (width > videoSize) {
                outHeight = (height * 1.0f / width * videoSize).toInt()
                outWidth = videoSize
            } else {
                outWidth = width
                outHeight = height
            }
        }

        // compress使用的尺寸必须是2的倍数
        if (outWidth % 2 != 0) {
            outWidth -=1
        }
        if (outHeight % 2 != 0) {
            outHeight -=1
        }

        val path : String = video.path
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(path)
        // Rotation stays 0 when the metadata is missing or not a number, because the catch
        // swallows that error; finally releases the retriever in both cases.
        var rotation = 0

        try {
            rotation = Integer.parseInt(
                retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION
                )!!
            )

        } catch (e: Exception) {

        } finally {
            retriever.release()
        }

        // 旋转度为90或270时，W H 需要反转
        val fixWidth: Int
        val fixHeight: Int

        // Example: 718x1280 with rotation 90 is passed on as 1280x718; 0, 180 and any other value
        // keep the order.
        if (rotation == 90 || rotation == 270) {
            fixWidth = outHeight
            fixHeight = outWidth
        } else {
            fixWidth = outWidth
            fixHeight = outHeight
        }

        val currentTime  = System.currentTimeMillis().toString()

        val outPath = FileManager.getVideoPath("$currentTime.mp4")
        // The service is looked up at run time; when it is absent, nothing is queued and the
        // method returns false without blocking.
        val videoTrimmer = ServiceRouter.getService(ImageSaver::class.java)
        if (videoTrimmer == null) {
            SpLoggerHelper.log("VideoTrimmer is not injected. Maybe caused by the dfm not available.")
            return false
        } else {
            val videoPath = ShopeeApplication.getInstance().userComponent.fileStorage.getFile(
                Environment.DIRECTORY_MOVIES,
                FileManager.storageScope
            )

            // The Movies directory in the storage scope is created when missing, because its path
            // is passed to the service as the work directory.
            if (!videoPath.exists()) {
                videoPath.mkdirs()
            }

            // Start time goes as a string and duration as a double, followed by the even,
            // rotation-fixed size and the config's crf, rate and preset; the listener only touches
            // the queue.
            videoTrimmer.downloadImage(
                ShopeeApplication.getInstance(),
                outPath,
                File(videoPath.path),
                video.path,
                video.startTime.toString(),
                video.duration.toDouble(),
                fixWidth,
                fixHeight,
                videoCompressConfig.crf,
                videoCompressConfig.rate,
                videoCompressConfig.preset,
                object : ModuleInstallListener {

                    override fun onFailure(code: String) {
                        AppLogger.log("SHELL: $code")
                        // unblocks the waiting thread with the failure value; offer, as onStart
                        // may have filled the one-slot queue already
                        blockingQueue.offer(-1)
                    }

                    override fun onStart() {
                        // unblocks the thread waiting on the queue
                        blockingQueue.add(1)
                    }
                }
            )
        }

        // blocking this thread and waiting for video compression result
        // code == -1 means failed
        val code: Int = try {
            // An interrupt or onFailure yields -1; any value put by onStart counts as success.
            blockingQueue.take()
        } catch (ex: InterruptedException) {
            -1
        }

        // Setting outPath here is what lets VideoData.fromUploadVideo find the compressed file
        // afterwards.
        if (code != -1) {
            video.outPath = outPath
            video.status = 1;
        } else {
            return false
        }

        return true

    }

}

/**
 * The compressed file of an upload with its kept duration, and a thumbnail of it saved to a file
 * (an empty description when none can be made), as CacheTask builds it.
 */
fun VideoData.Companion.fromUploadVideo(video: UploadVideo): VideoData {
    // Reads the file at video.outPath, so this must only run after compressVideo succeeded and set
    // it.
    val bitmap = ThumbnailUtils.createVideoThumbnail(video.outPath, 1)
    val thumbnail = if (bitmap == null) {
        ImageDescription("", 0, 0)
    } else {
        ImageDescription(Uri.fromFile(ImageUtils.saveBitmap(bitmap)).toString(), bitmap.width, bitmap.height)
    }
    return VideoData(VideoDescription(Uri.fromFile(File(video.outPath)).toString(), video.duration.toLong()), thumbnail)
}
