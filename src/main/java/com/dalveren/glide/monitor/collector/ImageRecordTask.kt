/*
 * A Runnable that finishes the monitor record for a load served from the memory cache. It derives
 * the URL from the cache key and marks the record as a memory hit, resetting the disk, download
 * and decode fields. It then fills in the view size, extra info and memory usage, dispatches the
 * record through `GlideMonitor`, stores a JSON snapshot in the `ExtraInfo` tag and removes the
 * record. The end time is the `timestamp` passed in, not the moment `run` executes.
 */
package com.dalveren.glide.monitor.collector

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.SingleRequest
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import com.dalveren.core.imageloader.ExtraInfo
import com.dalveren.glide.monitor.GlideMonitor
import com.dalveren.glide.monitor.MonitorKeys
import com.dalveren.glide.monitor.utils.ImageMetricsJson
import com.dalveren.luban.base.reflect.ReflectUtils

internal class ImageRecordTask(
    private val resource: Any,
    private val key: Any,
    private val target: Target<*>?,
    private val timestamp: Double,
) : Runnable {
    override fun run() {
        val url = ImageMetricsCollector.extractUrl(key)
        // Without a URL no record can be found, so nothing is recorded.
        if (url == null) {
            key.toString()
            return
        }
        url.let {
            // Work happens only if a record already exists for the URL; otherwise `run` does
            // nothing.
            ImageMetricsCollector.imageDataLazy.value.getMonitorValue(it)?.also { data ->
                data.hitMemoryCache = true
                data.hitDiskCache = false
                data.decodeFinished = false
                data.diskLoadStartTime = -1.0
                data.diskLoadEndTime = -1.0
                data.diskLoadDuration = 0.0
                data.downloadStartTime = -1.0
                data.downloadEndTime = -1.0
                data.downloadTime = 0.0
                data.decodeStartTime = -1.0
                data.decodeEndTime = -1.0
                data.imageURL = it
                var extraInfo: ExtraInfo? = null

                try {
                    // View targets supply the laid-out view size. Other targets fall back to the
                    // width and height fields read reflectively from the `SingleRequest`. Any
                    // failure leaves the view size as it was.
                    when (target) {
                        is ViewTarget<*, *> -> {
                            data.viewWidth = target.view.width.toDouble()
                            data.viewHeight = target.view.height.toDouble()
                        }else -> {
                            val req = GlideRequestCollector.unwrapRequest(target?.request)
                            if (req is SingleRequest<*>) {
                                data.viewWidth=(ReflectUtils.getField(SingleRequest::class.java,req, "width") as Number).toDouble()
                                data.viewHeight=(ReflectUtils.getField(SingleRequest::class.java,req, "height") as Number).toDouble()
                            }
                        }
                    }
                    data.sanitizeViewSize()
                } catch (t: Throwable) {
                    t.message
                }

                // Extra info is read in its own try block, so a failure while reading the view
                // size does not prevent it from being recorded.
                try {
                    val req = GlideRequestCollector.unwrapRequest(target?.request)
                    if (req is SingleRequest<*>) {
                        val requestOptions= ReflectUtils.getField(SingleRequest::class.java,req, "requestOptions") as BaseRequestOptions<*>
                        val info = requestOptions.options.get(MonitorKeys.extraInfoKey)
                        data.reportInfo(info)
                        extraInfo = info
                    }
                } catch (t: Throwable) {
                    t.message
                }

                // Memory usage depends on the resource type, and other resource types leave
                // `memoryUsage` unchanged.
                when (resource) {
                    is Bitmap -> {
                        data.imageScale=ImageMetricsCollector.getBytesPerPixel(resource);
                        data.memoryUsage = resource.byteCount
                    }
                    is com.bumptech.glide.load.resource.gif.GifDrawable -> {
                        data.memoryUsage = resource.size
                    }
                    is BitmapDrawable -> {
                        data.memoryUsage = resource.bitmap.byteCount
                    }
                }
                data.requestEndTime = timestamp
                // For example, a timestamp of 5000 and a request start of 4940 give 60 ms.
                data.imageLoadTotalDuration = timestamp - data.requestStartTime
                GlideMonitor.dispatchImageInfo(data)
                if (extraInfo != null) {
                    // The tag is written after dispatch, so the JSON includes every field set
                    // above.
                    extraInfo.tag = ImageMetricsJson.toJson(data)
                }
                // Removing the record means a later run for the same URL finds nothing and does
                // nothing.
                ImageMetricsCollector.imageDataLazy.value.removeMonitorValue(it)
            }
        }
    }
}
