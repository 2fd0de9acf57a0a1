/*
 * Tracks per-URL timing for image loads, keeping each load's ImageInfo2 record in a shared cache
 * keyed by the request URL. requestStart creates the record, the memory, disk, download and decode
 * hooks fill in stage times on it, and requestEnd computes the total duration and passes the
 * record to reportImage. Each stage hook looks the record up by URL and, if requestStart has not
 * stored one, logs at verbose level and returns, so requestStart must run first for a URL. A
 * Throwable inside any hook drops that URL's record, and download and decode completions are also
 * dispatched to the image module's stage listeners.
 */
package com.dalveren.luban.module.image.business

import com.dalveren.luban.api.image.ImageInfo2
import com.dalveren.luban.api.image.ImageModuleApi
import com.dalveren.luban.api.image.ImageReportable
import com.dalveren.luban.api.image.ImageStageListener
import com.dalveren.luban.api.lcp.LcpModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.module.image.business.glide.GlideUrlUtils
import com.dalveren.luban.module.image.business.glide.code.NetworkErrorCode
import com.dalveren.luban.module.image.data.ImageMonitorCache2
import com.dalveren.luban.module.image.data.ImagePbInfo
import com.dalveren.luban.report.reporter_pb.PbReporter
import com.dalveren.sz.picuploadsdk.Logger2

open class ApmImageEventListener : ImageReportable {

    /**
     * Holds the ImageInfo2 records of loads in progress, keyed by URL; it is created under a lock
     * on first use and shared by every hook of this instance.
     */
    private val imageInfoStore = synchronizedLazy { ImageMonitorCache2() }

    private val lcpModule: Lazy<LcpModuleApi?> = synchronizedLazy {
        SpearRegistry.resolve()
    }

    /**
     * Resolved on first access; when it resolves to null, decode and download stage events are not
     * dispatched to any listener.
     */
    private val imageModule: Lazy<ImageModuleApi?> = synchronizedLazy {
        SpearRegistry.resolve()
    }

    /**
     * Builds the first record with the wall-clock start time in milliseconds as a Double and
     * stores it under url. If reading page or cache state throws, any record already stored for
     * url is removed.
     */
    fun requestStart(url: String) {
        LLog.verbose(TAG, "requestStart: $url, source: Glide")

        try {
            val imageInfo = ImageInfo2().apply {
                dataSource = "Glide"
                imageURL = url
                requestStartTime = System.currentTimeMillis().toDouble()
                // A null LCP module gives the string "null" here, not "false", because toString is
                // called on the nullable result.
                isPageLoading = lcpModule.value?.isInPageLoading().toString()
                pageId = PageTrackerRegistry.getActiveTracker().pageId
                // Falls back to -1.0 when GlideUrlUtils.diskCache is null, so -1 marks an unknown
                // size rather than an empty cache.
                currentTotalImageMemoryCacheSize = GlideUrlUtils.diskCache?.currentSize?.toDouble() ?: -1.0
            }
            imageInfoStore.value.putMonitorValue(url, imageInfo)
        } catch (e: Throwable) {
            e.message
            imageInfoStore.value.removeMonitorValue(url)
        }
    }

    /**
     * Finishes the record: total duration is end minus requestStartTime, e.g. a start of 1000.0
     * and an end of 1350.0 give 350.0. The exception message, or an empty string when e is null,
     * sets the cancel flag (case-insensitive "cancel") and is also stored as imageSourceType.
     */
    fun requestEnd(url: String, placeholderFlag: Boolean, e: Exception?) {
        try {
            val imageInfo = imageInfoStore.value.getMonitorValue(url)
            if (imageInfo == null) {
                LLog.verbose(TAG, "requestEnd: not matched imageInfo found, should call requestStart first, url: $url")
                return
            }
            val endTime = System.currentTimeMillis().toDouble()
            imageInfo.requestEndTime = endTime
            imageInfo.imageLoadTotalDuration = endTime - imageInfo.requestStartTime
            val msg = e?.message ?: ""
            imageInfo.run {
                isRequestCancelled = msg.contains("cancel", true)
                hasPlaceholder = placeholderFlag
                imageSourceType = msg
            }
            // Unless reportImage returns early, it removes the record, so later hooks for this URL
            // find nothing until requestStart runs again.
            reportImage(imageInfo, url)
        } catch (e: Throwable) {
            e.message
            imageInfoStore.value.removeMonitorValue(url)
        }
    }

    /**
     * Records only a start time; memoryLoadEnd stores an end time and the hit flag but computes no
     * duration.
     */
    fun memoryLoadStart(url: String) {
        try {
            val imageInfo = imageInfoStore.value.getMonitorValue(url)
            if (imageInfo == null) {
                LLog.verbose(TAG, "memoryLoadStart: not matched imageInfo found, should call requestStart first, url: $url")
                return
            }
            imageInfo.memoryLoadStartTime = System.currentTimeMillis().toDouble()
        } catch (e: Throwable) {
            e.message
            imageInfoStore.value.removeMonitorValue(url)
        }
    }

    fun memoryLoadEnd(url: String) {
        try {
            val imageInfo = imageInfoStore.value.getMonitorValue(url)
            if (imageInfo == null) {
                LLog.verbose(TAG, "memoryLoadEnd: not matched imageInfo found, should call requestStart first, url: $url")
                return
            }
            val endTime = System.currentTimeMillis().toDouble()
            imageInfo.memoryLoadEndTime = endTime
            // A later downloadEnd for the same record resets this to false.
            imageInfo.hitMemoryCache = true
        } catch (e: Throwable) {
            e.message
            imageInfoStore.value.removeMonitorValue(url)
        }
    }

    fun diskLoadStart(url: String) {
        try {
            val imageInfo = imageInfoStore.value.getMonitorValue(url)
            if (imageInfo == null) {
                LLog.verbose(TAG, "diskLoadStart: not matched imageInfo found, should call requestStart first, url: $url")
                return
            }
            imageInfo.diskLoadStartTime = System.currentTimeMillis().toDouble()
        } catch (e: Throwable) {
            e.message
            imageInfoStore.value.removeMonitorValue(url)
        }
    }

    fun diskLoadEnd(url: String) {
        try {
            val imageInfo = imageInfoStore.value.getMonitorValue(url)
            if (imageInfo == null) {
                LLog.verbose(TAG, "diskLoadEnd: not matched imageInfo found, should call requestStart first, url: $url")
                return
            }
            val endTime = System.currentTimeMillis().toDouble()
            imageInfo.diskLoadEndTime = endTime
            // The duration is end minus diskLoadStartTime, e.g. 2040.0 - 2000.0 = 40.0.
            imageInfo.diskLoadDuration = endTime - imageInfo.diskLoadStartTime
            imageInfo.hitDiskCache = true
        } catch (e: Throwable) {
            e.message
            imageInfoStore.value.removeMonitorValue(url)
        }
    }

    fun decodeStart(url: String) {
        try {
            val imageInfo = imageInfoStore.value.getMonitorValue(url)
            if (imageInfo == null) {
                LLog.verbose(TAG, "decodeStart: not matched imageInfo found, should call requestStart first, url: $url")
                return
            }
            imageInfo.run {
                decodeStartTime = System.currentTimeMillis().toDouble()
                // A decode with no download started and none finished counts as a disk cache hit.
                // Once downloadStartTime is above zero or downloadFinished is true, it counts as a
                // miss.
                hitDiskCache = !(imageInfo.downloadFinished || imageInfo.downloadStartTime > 0)
            }
        } catch (e: Throwable) {
            e.message
            imageInfoStore.value.removeMonitorValue(url)
        }
    }

    fun decodeEnd(url: String) {
        try {
            val imageInfo = imageInfoStore.value.getMonitorValue(url)
            if (imageInfo == null) {
                LLog.verbose(TAG, "decodeEnd: not matched imageInfo found, should call requestStart first, url: $url")
                return
            }
            val endTime = System.currentTimeMillis().toDouble()
            imageInfo.run {
                decodeEndTime = endTime
                // Listeners receive the decode start time and this duration truncated to whole
                // milliseconds as Long.
                decodeTime = decodeEndTime - decodeStartTime
                decodeFinished = true
                decodeFail = false
                decodeError = ""
                isRequestCancelled = decodeError?.contains("cancel", true) ?: false
            }
            imageModule.value?.imageObserver?.dispatch {
                it.onImageStage(ImageStageListener.ImageStage.DECODE,
                    imageInfo.imageURL,
                    imageInfo.decodeStartTime.toLong(),
                    imageInfo.decodeTime.toLong())
            }
        } catch (e: Throwable) {
            e.message
            imageInfoStore.value.removeMonitorValue(url)
        }
    }

    fun downloadStart(url: String) {
        try {
            val imageInfo = imageInfoStore.value.getMonitorValue(url)
            if (imageInfo == null) {
                LLog.verbose(TAG, "downloadStart: not matched imageInfo found, should call requestStart first, url: $url")
                return
            }
            // Only the first downloadStart for a record sets the time; a repeat call keeps the
            // earlier value, so downloadTime is measured from the first call.
            if (imageInfo.downloadStartTime > 0) {
                LLog.verbose(TAG, "downloadStartTime has set")
                return
            }
            imageInfo.downloadStartTime = System.currentTimeMillis().toDouble()
        } catch (e: Throwable) {
            e.message
            imageInfoStore.value.removeMonitorValue(url)
        }
    }

    /**
     * placeholderFlag is stored as downloadFail, the exception message is kept and checked for
     * "cancel", and a non-null exception is mapped to an error code through NetworkErrorCode.
     */
    fun downloadEnd(url: String, placeholderFlag: Boolean, e: Exception?) {
        try {
            val imageInfo = imageInfoStore.value.getMonitorValue(url)
            if (imageInfo == null) {
                LLog.verbose(TAG, "downloadEnd: not matched imageInfo found, should call requestStart first, url: $url")
                return
            }
            val endTime = System.currentTimeMillis().toDouble()
            imageInfo.run {
                downloadEndTime = endTime
                downloadTime = downloadEndTime - downloadStartTime
                downloadFinished = true
                // A download means neither cache served the image, so both hit flags are cleared
                // even if earlier hooks set them.
                hitMemoryCache = false
                hitDiskCache = false
                downloadFail = placeholderFlag
                downloadError = e?.message ?: ""
                isRequestCancelled = downloadError?.contains("cancel", true) ?: false
                if (e != null) {
                    downloadErrorCode = NetworkErrorCode.toErrorCode(e)
                }
            }
            imageModule.value?.imageObserver?.dispatch {
                it.onImageStage(ImageStageListener.ImageStage.DOWNLOAD,
                    imageInfo.imageURL,
                    imageInfo.downloadStartTime.toLong(),
                    imageInfo.downloadTime.toLong())
            }
        } catch (e: Throwable) {
            e.message
            imageInfoStore.value.removeMonitorValue(url)
        }
    }

    companion object {
        private const val TAG = "ApmImageEventListener"

        // Shared listener instance, created on first access.
        val instance: ApmImageEventListener by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ApmImageEventListener() }
    }

    fun getImageInfoStore(): ImageMonitorCache2 = imageInfoStore.value

    /**
     * Returns null when no record was started for url or when it has already been reported or
     * removed.
     */
    fun getImageInfo(url: String): ImageInfo2? = imageInfoStore.value.getMonitorValue(url)

    /**
     * Removes the record for requestUrl and passes an ImagePbInfo wrapping it to PbReporter, using
     * the toggle and sample rate that ImageTask copies into Logger2. When hostBridge exists and
     * reports not debuggable, it returns before removing, so the record stays in the store.
     */
    private fun reportImage(imageInfo: ImageInfo2, requestUrl: String) {
        try {
            if (AppUtils2.hostBridge?.isDebuggable() == false) {
                LLog.verbose(TAG, "Image Monitor is in out reporting model, skip")
                return
            }
            imageInfoStore.value.removeMonitorValue(requestUrl)
            PbReporter.report(
                task = ImagePbInfo(imageInfo),
                toggle = Logger2.toggleOn,
                sampleRate = Logger2.sampleRate
            )
        } catch (e: Throwable) {
            e.message
        }
    }
}
