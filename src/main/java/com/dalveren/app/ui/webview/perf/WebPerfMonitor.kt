/*
 * Takes paint timings that page JavaScript sends through @JavascriptInterface callbacks and
 * forwards them to WebPerfReporter as labelled metrics. Each instance uses its own construction
 * time as navigation start. Callbacks are accepted only inside a window of sampleDuration ms after
 * that start, and only until stopped is set. FCP is reported at most once per instance, together
 * with the init duration. Each LCP update reposts one delayed report runnable on the background
 * handler. Config values are read from the config store when an instance is created.
 */
package com.dalveren.app.ui.webview.perf

import android.net.Uri
import android.webkit.JavascriptInterface
import com.renreren.common.thread.ThreadManager2
import com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.ui.webview.perfV2.WebViewPerfSession
import com.dalveren.app.util.ScreenHelper
import com.dalveren.sz.picuploadsdk.Logger2
import java.util.Collections
import java.util.HashSet

class WebPerfMonitor {

    companion object {

        private const val TAG = "WebPerfMonitor"

        /**
         * Computed once per process on first use: pixel width times height divided by density,
         * e.g. 1080 x 2400 / 3.0 = 864000.
         */
        private val screenArea by lazy {
            ScreenHelper.getDisplaySize(ShopeeApplication.get()).x * ScreenHelper.getDisplaySize(ShopeeApplication.get()).y / ShopeeApplication.get().resources.displayMetrics.density
        }

        private val reportedUrls: MutableSet<String> = Collections.synchronizedSet(HashSet())
        /**
         * Read once when the companion is initialised, default true. While true, WebPerfReporter
         * drops any data whose entrySource is not "HOME".
         */
        var onlyReportHomeSource = ShopeeApplication.get().userComponent.configStore().getBoolean(
            "spp_performance-android", "web_perf_only_report_home_source", true
        )
    }

    /**
     * Both the sampling window and the WEB_VIEW_INIT duration are measured from this instant.
     */
    private var navStartTime: Long = System.currentTimeMillis()

    // fcp 数据
    private var fcpReported: Boolean = false

    // lcp 数据
    private var lcpReported: Boolean = false
    private var firstEntry: Int = 0
    /**
     * lcp keeps the latest timestamp from JavaScript, and lcpElapsed keeps the wall time since
     * navStartTime when that callback arrived.
     */
    private var lcpElapsed: Long = 0
    private var lcp: Long = 0
    var finished = false
    var stopped = false

    /**
     * Unless this is true, scheduleReport posts nothing.
     */
    private var enabled = ShopeeApplication.get().userComponent.configStore()
        .getBoolean("spp_performance-android", "enabled_web_perf_monitor", false)
    private var sampleRate = ShopeeApplication.get().userComponent.configStore()
        .getInt("spp_performance-android", "web_perf_monitor_sample_rate", 20)
    /**
     * Length of the sampling window in ms, default 10000.
     */
    private var sampleDuration = ShopeeApplication.get().userComponent.configStore()
        .getInt("spp_performance-android", "web_perf_monitor_sample_duration", 10_000)
    /**
     * Delay in ms before a non-immediate report runs, default 8000.
     */
    private var lcpReportDelay = ShopeeApplication.get().userComponent.configStore()
        .getInt("spp_performance-android", "web_perf_monitor_report_lcp_delay", 8000)
    private var fcpReadDelay = ShopeeApplication.get().userComponent.configStore()
        .getInt("spp_performance-android", "web_perf_monitor_read_fcp_delay", 2000)

    /**
     * Lazy, so the sampling draw happens once and the instance keeps the same answer for its
     * lifetime.
     */
    private val sampled by lazy {
        SamplingHelper.a(100) < sampleRate
    }

    var url = ""
    var originalUrl = ""
    var entrySource: String = "UNKNOWN"

    /**
     * A single Runnable instance is needed so removeCallbacks can cancel the previously posted
     * report.
     */
    private val reportRunnable = Runnable { report() }

    /**
     * Copies the current url, originalUrl, firstEntry and entrySource; areaRate stays at its
     * default 0.
     */
    private fun createData(event: String) =
        WebPerfData(event, url, originalUrl, firstEntry, entrySource = entrySource)

    private fun extractPath(url: String?): String {
        return try {
            if (null == url) return ""
            val uri = Uri.parse(url)
            uri.scheme + "://" + uri.host + uri.path
        } catch (e: Exception) {
            WebPerfReporter.reportError(createData(""), "[extractPath]: " + e.message)
            Logger2.warn(TAG, "extractPath->" + e.message)
            ""
        }
    }

    private fun report() {
    }

    private fun scheduleReport(isImmediate: Boolean) {
        if (!enabled || !isSampled()) return
        // 只保留最后一次 postDelayed 的上报
        ThreadManager2.getBackgroundHandler().removeCallbacks(reportRunnable)
        ThreadManager2.getBackgroundHandler()
            .postDelayed(reportRunnable, if (isImmediate) 0 else lcpReportDelay.toLong())
    }

    fun isSampled() = sampled

    /**
     * The window end is inclusive: with navStartTime 1000 and sampleDuration 10000, calls up to
     * time 11000 are accepted.
     */
    fun isSampling(): Boolean {
        if (stopped) return false
        return System.currentTimeMillis() - navStartTime <= sampleDuration
    }

    @JavascriptInterface
    fun onError(tag: String, error: String) {
        if (!isSampling()) return
        // The empty event is replaced with "ERROR" inside WebPerfReporter.reportError.
        WebPerfReporter.reportError(createData(""), "[$tag]: $error")
        Logger2.error(TAG, "Error in [$tag]: $error")
    }

    @JavascriptInterface
    fun onFCP(fcp: Long, fcpTime: Long) {
        // Duplicate and non-positive FCP values are ignored, so only the first valid one counts.
        if (fcpReported || fcp <= 0 || !isSampling()) {
            return
        }
        WebPerfReporter.reportDuration(this.createData("WEB_VIEW_FCP"), fcp)
        fcpReported = true
        // Init duration is fcpTime minus navStartTime, e.g. 1500 - 1000 = 500. It is meaningful
        // only if fcpTime uses the same clock as System.currentTimeMillis, and reportDuration
        // drops results of zero or less.
        WebPerfReporter.reportDuration(
            this.createData("WEB_VIEW_INIT"),
            fcpTime - navStartTime
        )
    }

    @JavascriptInterface
    fun onLCP(ts: Long, area: Double) {
        if (!isSampling()) return
        val areaRate = area / screenArea
        lcp = ts
        lcpElapsed = System.currentTimeMillis() - navStartTime
        WebViewPerfSession.oldLcpTime = System.currentTimeMillis()
        // Every LCP callback inside the window restarts the delayed report.
        scheduleReport(false)
    }
}
