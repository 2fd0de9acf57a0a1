/*
 * Turns one image load's outcome into an ImageLoadData report for a DrawableCallback, timed from
 * when this listener was built. The loader's success or failure callback stores the outcome in
 * mutable fields. The report is then sent straight from that callback, or, when
 * callbackTriggerByOnMetrics is set, only from onMetrics, which also attaches the metrics string.
 * The report holds elapsed time, whether the URL is remote, extension and size for local paths,
 * and a cache-type code.
 */
package com.dalveren.app.dre.monitor

import android.graphics.drawable.Drawable
import android.os.SystemClock
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.core.imageloader.DataSource
import com.dalveren.core.imageloader.ExtendedResourceCallback
import com.dalveren.core.imageloader.metrics.MetricsListener
import com.dalveren.leego.adapter.imageloader.DrawableCallback
import com.dalveren.leego.render.common.ImageLoadData
import java.io.File

class DREDrawableLoadListener(
    private val drawableListener: DrawableCallback?,
    val url: String?,
    private val callbackTriggerByOnMetrics: Boolean = false
) : ExtendedResourceCallback<Drawable>, MetricsListener {

    val startTime = SystemClock.uptimeMillis()

    /**
     * Null until onLoadFailed or onResourceReady runs; while it is null, callOnLoadedComplete
     * sends nothing, so a metrics call that arrives first produces no report.
     */
    var isSuccess: Boolean? = null
    var errorMsg: String? = null
    var dataSource: DataSource? = null

    override fun onLoadFailed(e: Exception?, model: Any?, isFirstResource: Boolean) {
        isSuccess = false
        errorMsg = e?.toString()
        if (!callbackTriggerByOnMetrics) {
            callOnLoadedComplete()
        }
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any?,
        imageDataSource: DataSource,
        isFirstResource: Boolean
    ) {
        isSuccess = true
        dataSource = imageDataSource
        if (!callbackTriggerByOnMetrics) {
            callOnLoadedComplete()
        }
    }

    override fun onMetrics(metricsStr: String?) {
        // In metrics mode this call alone sends the report, so it must come after the outcome is
        // recorded.
        if (callbackTriggerByOnMetrics) {
            callOnLoadedComplete(metricsStr)
        }
    }

    private fun callOnLoadedComplete(metricsStr: String? = null) {
        when(isSuccess) {
            true -> {
                val data = ImageLoadData()
                drawableListener?.onLoadedComplete(generateData(data, dataSource, metricsStr))
            }
            false -> {
                val data = ImageLoadData()
                errorMsg?.let {
                    data.errorMsg = it
                }
                // Failures report errorCode 1 and pass no data source, so no cache type is set.
                data.errorCode = 1
                drawableListener?.onLoadedComplete(generateData(data, null, metricsStr))
            }
            else -> {}
        }
    }

    private fun generateData(data: ImageLoadData, imageDataSource: DataSource?, metrics: String? = null): ImageLoadData {
        try {
            val now = SystemClock.uptimeMillis()
            // With startTime 5000 and now 5320, the total is 320 ms.
            data.data.totalLoadTimeMs = now - startTime
            data.data.loadedType = isNetUrl(url)
            // 1 means a network image; size and type are only read for local files
            if (data.data.loadedType != 1) {
                try {
                    url?.let {
                        data.data.type = getImageExtension(it)
                        val f = File(it)
                        if (f.exists()) {
                            val l = f.length()
                            // Integer division truncates: a 2047-byte file reports 1 KB, and any
                            // file under 1024 bytes reports 0.
                            data.data.sizeKb = l / 1024
                        }
                    }
                } catch (e: Throwable) {
                    LuBanMgr.getNonFatalTracker().reportException(e)
                }
            }
            if (imageDataSource != null) {
                data.data.network.cacheType = getCacheType(imageDataSource)
            }
            if (metrics != null) {
                data.data.metrics = metrics
            }
        } catch (e: Throwable) {
            LuBanMgr.getNonFatalTracker().reportException(e)
        }
        return data
    }

    private fun getImageExtension(path: String): String? {
        return try {
            // "/a/photo.webp?x=1" gives "webp"; a path with no dot gives an empty string.
            return path
                .substringAfterLast('.', "")
                .substringBefore('?')
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Local or disk cache maps to 2, memory cache to 1, remote to 0, and any other DataSource to
     * -1.
     */
    private fun getCacheType(dataSource: DataSource): Int {
        return when (dataSource) {
            DataSource.LOCAL, DataSource.DATA_DISK_CACHE, DataSource.RESOURCE_DISK_CACHE -> 2
            DataSource.MEMORY_CACHE -> 1
            DataSource.REMOTE -> 0
            else -> -1
        }
    }

    private fun isNetUrl(path: String?): Int {
        path ?: return 0
        // This is a plain prefix test that matches both http and https; any other path, or null,
        // gives 0.
        return if (path.startsWith("http")) {
            1
        } else {
            0
        }
    }
}
