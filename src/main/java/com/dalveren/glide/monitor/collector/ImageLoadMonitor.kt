/*
 * Receives Glide load callbacks and keeps one ImageInfo2 record per URL in the shared cache.
 * onLoadStart creates or reuses the record and fills request, view and size data. onLoadSuccess
 * fills decode results and hands the URL to onLoadFinished, which completes the record and removes
 * it. Any Throwable in either step drops the cache entry so a half-filled record is never
 * finished, and onLoadSuccess does nothing unless an earlier call created the entry.
 */
package com.dalveren.glide.monitor.collector

import android.graphics.Bitmap
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.dalveren.core.imageloader.ExtraInfo
import com.dalveren.luban.api.image.ImageInfo2

object ImageLoadMonitor : ImageMetricsCollector() {

    @JvmStatic
    fun onLoadStart(
        sourceUrl: String?,
        imageType: String?,
        imageViewWidth: Int,
        imageViewHeight: Int,
        imageOriginalWidth: Int,
        imageOriginalHeight: Int,
        extraInfo: ExtraInfo?,
    ) {
        if (sourceUrl == null) {
            return
        }

        try {
            // URLs listed in ImageCollector.pendingUrls are skipped, so no record is created or
            // updated here for them.
            if (ImageCollector.pendingUrls.contains(sourceUrl)) {
                return
            }
            // Reusing an existing record keeps the requestStartTime from the first call; only a
            // new record gets page info and a fresh start time.
            val model = imageDataLazy.value.getMonitorValue(sourceUrl)
                ?: ImageInfo2().also {
                    it.fillPageInfo()
                    it.requestStartTime = System.currentTimeMillis().toDouble()
                    it.imageURL = sourceUrl
                    imageDataLazy.value.putMonitorValue(sourceUrl, it)
                }

            // Load Start Collect Info
            model.decodeStartTime = System.currentTimeMillis().toDouble()
            imageType?.let { model.imageType = it }
            model.viewWidth = imageViewWidth.toDouble()
            model.viewHeight = imageViewHeight.toDouble()
            model.sanitizeViewSize()
            model.imageWidth = imageOriginalWidth.toDouble()
            model.imageHeight = imageOriginalHeight.toDouble()
            // reportInfo can throw MalformedURLException, which the catch below turns into
            // removing the record.
            model.reportInfo(extraInfo)
        } catch (err: Throwable) {
            err.message
            imageDataLazy.value.removeMonitorValue(sourceUrl)
        }
    }

    @JvmStatic
    fun onLoadSuccess(
        url: String,
        imageUrl: String?,
        bitmap: Bitmap?,
        drawable: GifDrawable?,
        dataSource: Int,
        errorCode: String?,
        sizeType: Any?,
    ) {
        try {
            val model = imageDataLazy.value.getMonitorValue(url) ?: return
            // Decode Info
            model.decodeEndTime = System.currentTimeMillis().toDouble()
            // A dataSource of 1 is treated as a failed decode, giving decodeTime -1.0 and
            // decodeFail true; otherwise a start of 1000 and an end of 1040 give 40.
            model.decodeTime = if (dataSource == 1) -1.0
            else model.decodeEndTime - model.decodeStartTime
            model.decodeFinished = true
            // The bitmap wins; the GifDrawable size is used only when bitmap is null, because the
            // let block returns Unit and so stops the elvis.
            bitmap?.let {
                model.imageScale = ImageMetricsCollector.getBytesPerPixel(bitmap)
                model.memoryUsage = bitmap.byteCount
            } ?: drawable?.let {
                model.memoryUsage = drawable.size
            }
            model.decodeFail = dataSource == 1
            errorCode?.let { model.decodeError = it }
            // The match is case-insensitive and mirrors the "cancel" test in ErrorCodeMapper; a
            // null errorCode gives false.
            model.isRequestCancelled = errorCode?.let { it.contains("cancel", true) } ?: false
            model.imageSourceUrl = imageUrl ?: ""
            // Disk cache hit
            model.diskLoadDuration = model.diskLoadEndTime - model.diskLoadStartTime
            model.hitDiskCache = true
            // Memory cache miss
            model.hitMemoryCache = false
            model.memoryLoadStartTime = -1.0
            model.memoryLoadEndTime = -1.0
            // No download
            model.downloadStartTime = -1.0
            model.downloadEndTime = -1.0
            model.downloadTime = 0.0

            onLoadFinished(url, sizeType)
        } catch (err: Throwable) {
            err.message
            imageDataLazy.value.removeMonitorValue(url)
        }
    }
}
