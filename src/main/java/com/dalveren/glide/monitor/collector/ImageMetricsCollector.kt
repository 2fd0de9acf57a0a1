/*
 * Base class for the load monitor, holding a process-wide cache of ImageInfo2 records keyed by
 * URL, helpers for bitmap sizing and model-to-URL conversion, and lazily resolved module APIs.
 * onLoadFinished completes a record, hands it to computeImageInfoMetrics on an IO thread and
 * removes the cache entry. Subclasses supply the metrics by overriding that hook, since the base
 * version does nothing.
 */
package com.dalveren.glide.monitor.collector

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import com.bumptech.glide.load.model.GlideUrl
import com.dalveren.luban.api.image.ImageInfo2
import com.dalveren.luban.api.image.ImageModuleApi
import com.dalveren.luban.api.lcp.LcpModuleApi
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.module.image.data.ImageMonitorCache2
import com.dalveren.luban.threads.ThreadPoolUtils

open class ImageMetricsCollector {

    companion object {
        @JvmField
        val imageDataLazy = synchronizedLazy { ImageMonitorCache2() }

        /**
         * Works in two steps: the bitmap config maps to a code, then the code maps to bytes.
         * ARGB_8888 gives 4 and then 4.0, ARGB_4444 gives 3 and then 2.0, and a null or unknown
         * config gives -1.0.
         */
        @JvmStatic
        fun getBytesPerPixel(bitmap: Bitmap?): Double =
            if (bitmap == null) 0.0 else {
                // RGBA_F16 only exists from API 26, so older devices use the branch without it.
                when (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    when (bitmap.config) {
                        Bitmap.Config.ALPHA_8 -> 1
                        Bitmap.Config.RGB_565 -> 2
                        Bitmap.Config.ARGB_4444 -> 3
                        Bitmap.Config.ARGB_8888 -> 4
                        Bitmap.Config.RGBA_F16 -> 5
                        else -> -1
                    }
                } else {
                    @Suppress("DEPRECATION")
                    when (bitmap.config) {
                        Bitmap.Config.ALPHA_8 -> 1
                        Bitmap.Config.RGB_565 -> 2
                        Bitmap.Config.ARGB_4444 -> 3
                        Bitmap.Config.ARGB_8888 -> 4
                        else -> -1
                    }
                }) {
                    1 -> 1.0
                    2, 3 -> 2.0
                    4 -> 4.0
                    5 -> 8.0
                    else -> -1.0
                }
            }

        @JvmStatic
        fun extractUrl(model: Any?): String? = when (model) {
            is String -> model
            is Uri -> model.toString()
            is GlideUrl -> model.toStringUrl()
            else -> null
        }
    }

    /**
     * Resolved through resolveSafe on first use; in release builds the value can be null.
     */
    @JvmField
    val imageModuleLazy: Lazy<ImageModuleApi?> = synchronizedLazy {
        resolveSafe(ImageModuleApi::class.java)
    }

    @JvmField
    val lcpModuleLazy: Lazy<LcpModuleApi?> = synchronizedLazy {
        resolveSafe(LcpModuleApi::class.java)
    }

    fun onLoadFinished(model: Any?, sizeType: Any?) {
        val url = extractUrl(model)
        // Models other than String, Uri or GlideUrl give no key, so nothing is finished.
        if (url == null) {
            model.toString()
            return
        }
        // The download error code wins over a decode error, which gives "100"; with neither, "0"
        // stays. For example, download code "7" plus a decode error yields "7".
        imageDataLazy.value.getMonitorValue(url)?.let { info ->
            info.requestEndTime = System.currentTimeMillis().toDouble()
            info.imageLoadTotalDuration = info.requestEndTime - info.requestStartTime
            info.loadingErrorCode = "0"
            if (info.downloadErrorCode.isNotEmpty()) {
                info.loadingErrorCode = info.downloadErrorCode
            } else if (info.decodeError.isNotEmpty()) {
                info.loadingErrorCode = "100"
            }
            // The task captures info, so it keeps working on this record after the cache entry is
            // removed below.
            ThreadPoolUtils.executeIo {
                computeImageInfoMetrics(info, sizeType)
            }
            imageDataLazy.value.removeMonitorValue(url)
        }
    }

    /**
     * Runs on an IO thread with the completed record; the default does nothing.
     */
    protected open fun computeImageInfoMetrics(model: ImageInfo2, sizeType: Any?) {}
}
