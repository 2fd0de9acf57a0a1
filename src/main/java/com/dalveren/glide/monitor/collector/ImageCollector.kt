/*
 * Collects per-image load metrics into monitor records, looked up by key from `imageDataLazy`, as
 * Glide reports each stage. `onSizeResolved` stamps the decode start time and the view and image
 * sizes. `onDownloadFinished` stamps download timing, the error and the response details.
 * `onDecodeFinished` closes decode timing and records memory usage, and only for keys still in
 * `pendingUrls`. `onImageReady` stamps the total duration and writes a JSON snapshot into the
 * request's `ExtraInfo` tag. In each method, any throwable discards the key's record so that a
 * partly filled record is not kept.
 */
package com.dalveren.glide.monitor.collector

import android.graphics.Bitmap
import com.bumptech.glide.request.SingleRequest
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.target.Target
import com.dalveren.core.imageloader.ExtraInfo
import com.dalveren.glide.monitor.MonitorKeys
import com.dalveren.glide.monitor.code.ErrorCodeMapper
import com.dalveren.glide.monitor.utils.ImageMetricsJson
import com.dalveren.luban.api.image.ImageStageListener
import com.dalveren.luban.base.reflect.ReflectUtils
import java.io.IOException
import okhttp3.Response

internal object ImageCollector : ImageMetricsCollector() {
    /**
     * Keys whose decode result is still awaited. `onDecodeFinished` ignores any key not in the
     * set, and the key is removed when decode finishes, when a download fails, or on any error.
     */
    @JvmField
    val pendingUrls = HashSet<String>()

    @JvmStatic
    fun onDecodeFinished(
        key: String?,
        lastDownloadUrl: String?,
        bitmap: Bitmap?,
        gifDrawable: com.bumptech.glide.load.resource.gif.GifDrawable?,
        errorCode: Int,
        errorMsg: String?,
        glideUrl: Any?
    ) {
        try {
            // The lookup may return null, so the record is only touched after the combined check
            // below.
            val data = imageDataLazy.value.getMonitorValue(key)

            if (key != null && pendingUrls.contains(key) && data != null) {
                data.decodeEndTime = System.currentTimeMillis().toDouble()
                // errorCode 1 marks a failed stage
                data.decodeTime = if (errorCode == 1) -1.0 else data.decodeEndTime - data.decodeStartTime
                data.decodeFinished = true
                if (bitmap != null) {
                    data.imageScale = ImageMetricsCollector.getBytesPerPixel(bitmap)
                    data.memoryUsage = bitmap.byteCount
                } else if (gifDrawable != null) {
                    data.memoryUsage = gifDrawable.size
                }
                data.decodeFail = errorCode == 1
                // The cancelled flag is sticky: it stays true if an earlier stage set it, and any
                // message starting with "cancel" in any case, such as "Cancelled", also sets it.
                data.isRequestCancelled = data.isRequestCancelled ||
                    errorMsg?.startsWith("cancel", true) ?: false
                if (errorMsg != null) {
                    data.decodeError = errorMsg
                }
                data.imageSourceUrl = lastDownloadUrl ?: ""
                // A decode means the image did not come from the memory or disk cache, so the hit
                // flags are cleared and the cache timings are set to the -1 and 0 sentinels.
                data.hitMemoryCache = false
                data.hitDiskCache = false
                data.memoryLoadStartTime = -1.0
                data.memoryLoadEndTime = -1.0
                data.diskLoadStartTime = -1.0
                data.diskLoadEndTime = -1.0
                data.diskLoadDuration = 0.0
                onLoadFinished(key, glideUrl)
                // Removing the key after finishing means a repeated decode callback for the same
                // key is ignored.
                pendingUrls.remove(key)
                // Decode start and duration are truncated to whole milliseconds for listeners, so
                // a failed decode reports a duration of -1.
                imageModuleLazy.value?.imageObserver?.dispatch {
                    it.onImageStage(
                        ImageStageListener.ImageStage.DECODE,
                        data.imageURL,
                        data.decodeStartTime.toLong(),
                        data.decodeTime.toLong()
                    )
                }
            }
        } catch (t: Throwable) {
            t.message
            imageDataLazy.value.removeMonitorValue(key)
            pendingUrls.remove(key)
        }
    }

    @JvmStatic
    fun onSizeResolved(
        key: String?,
        loadImageChain: String?,
        viewWidth: Int,
        viewHeight: Int,
        imageWidth: Int,
        imageHeight: Int,
        extraInfo: ExtraInfo?
    ) {
        try {
            // No record for the key means the load is not being monitored, and nothing is
            // recorded.
            val data = imageDataLazy.value.getMonitorValue(key) ?: return
            // This timestamp is what `onDecodeFinished` subtracts to get the decode time.
            data.decodeStartTime = System.currentTimeMillis().toDouble()
            if (loadImageChain != null) {
                data.imageType = loadImageChain
            }
            data.viewWidth = viewWidth.toDouble()
            data.viewHeight = viewHeight.toDouble()
            data.sanitizeViewSize()
            data.imageWidth = imageWidth.toDouble()
            data.imageHeight = imageHeight.toDouble()
            data.reportInfo(extraInfo)

        } catch (t: Throwable) {
            t.message
            imageDataLazy.value.removeMonitorValue(key)
            pendingUrls.remove(key)
        }
    }

    @JvmStatic
    fun onDownloadFinished(
        key: String?,
        errorCode: Int,
        errorMsg: String?,
        requestResponse: Response?,
        ioException: IOException?
    ) {
        try {
            val data = imageDataLazy.value.getMonitorValue(key) ?: return
            // A missing LCP module yields the string "null" rather than "true" or "false", because
            // `toString` is called on the nullable result.
            data.isPageLoading = lcpModuleLazy.value?.isInPageLoading().toString()
            data.downloadFinished = true
            data.downloadFail = errorCode == 1
            data.isRequestCancelled = errorMsg?.startsWith("cancel", true) ?: false
            data.downloadEndTime = System.currentTimeMillis().toDouble()
            // The duration is measured from whatever `downloadStartTime` the record already holds.
            data.downloadTime = data.downloadEndTime - data.downloadStartTime
            if (errorMsg != null) {
                data.downloadError = errorMsg
            }
            if (ioException != null) {
                data.downloadErrorCode = ErrorCodeMapper.toErrorCode(ioException)
            }
            requestResponse?.let {
                data.extra = it.headers.toString()
                if (it.body != null) {
                    // OkHttp reports an unknown length as -1, which is stored as -1 here.
                    data.imageDataSize = it.body?.contentLength()?.toInt() ?: 0
                }
            }
            data.hitMemoryCache = false
            data.hitDiskCache = false
            data.memoryLoadStartTime = -1.0
            data.memoryLoadEndTime = -1.0
            data.diskLoadStartTime = -1.0
            data.diskLoadEndTime = -1.0
            data.diskLoadDuration = 0.0
            // Only a failed download (code 1) finishes the load at this point, since no decode
            // will follow. A successful one leaves the key pending for `onDecodeFinished`.
            if (errorCode == 1) {
                onLoadFinished(key, null)
                pendingUrls.remove(key)
            }

            // The DOWNLOAD stage is dispatched for both successful and failed downloads.
            imageModuleLazy.value?.imageObserver?.dispatch {
                it.onImageStage(
                    ImageStageListener.ImageStage.DOWNLOAD,
                    data.imageURL,
                    data.downloadStartTime.toLong(),
                    data.downloadTime.toLong()
                )
            }
        } catch (t: Throwable) {
            t.message
            imageDataLazy.value.removeMonitorValue(key)
            pendingUrls.remove(key)
        }
    }

    @JvmStatic
    fun onImageReady(key: String, target: Target<*>?) {
        try {
            val data = imageDataLazy.value.getMonitorValue(key) ?: return
            data.requestEndTime = System.currentTimeMillis().toDouble()
            // For example, a request started at 1000 and ready at 1800 gives a total duration of
            // 800 ms.
            data.imageLoadTotalDuration = data.requestEndTime - data.requestStartTime
            val request = GlideRequestCollector.unwrapRequest(target?.request)
            if (request is SingleRequest<*>) {
                // Only a `SingleRequest` is inspected, and its private `requestOptions` field is
                // read reflectively. A failed lookup or cast falls into the catch below.
                val requestOptions = ReflectUtils.getField(SingleRequest::class.java, request, "requestOptions") as BaseRequestOptions<*>
                val extraInfo = requestOptions.options.get(MonitorKeys.extraInfoKey)
                if (extraInfo != null) {
                    // The tag receives the metrics as they stand at ready time.
                    extraInfo.tag = ImageMetricsJson.toJson(data)
                }
            }
        } catch (t: Throwable) {
            t.message
            // Unlike the other methods, this path removes only the record and leaves `pendingUrls`
            // unchanged.
            imageDataLazy.value.removeMonitorValue(key)
        }
    }
}
