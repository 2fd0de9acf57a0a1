/*
 * Drives full-load sampling for one page as an ActivityCollector. buildReport throttles each walk
 * using the detection window, the sample interval and the change flags. getRecords supplies the
 * per-type view collectors. record hands the gathered view lists to a FullLoadComputeTask posted
 * on ViewLoadTimeTags.fullLoadHandler. The tracker's startTime, lastComputeTime and keyboardTaken
 * steer the throttle, and collectFlag carries the pendingFlag seen by the latest buildReport into
 * the next record call.
 */
package com.dalveren.luban.module.fullload.business.monitor

import android.app.Activity
import android.os.SystemClock
import androidx.appcompat.a_2
import com.dalveren.luban.api.fullload.FullLoadModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.lcp.collectors.ActivityCollector
import com.dalveren.luban.common.lcp.collectors.ImageCollector
import com.dalveren.luban.common.lcp.collectors.TextCollector
import com.dalveren.luban.common.lcp.collectors.VideoCollector
import com.dalveren.luban.common.lcp.collectors.WebCollector
import com.dalveren.luban.common.lcp.ViewInfo
import com.dalveren.luban.common.lcp.WalkAction
import com.dalveren.luban.common.lcp.collectors.ViewCollector
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext

internal class FullLoadCollector(
    private val pageId: Long,
    private val fullLoadMonitor: FullLoadTracker
) : ActivityCollector() {

    /**
     * Holds the pendingFlag from the most recent buildReport call; record passes it to the compute
     * task as skipBelow.
     */
    private var collectFlag: Boolean = false

    /**
     * Read once at construction and false when the lookup yields null, so getRecords adds a
     * WebCollector only when this was true then.
     */
    private val collectWebView: Boolean =
        a_2.v?.collectWebView ?: false

    /**
     * Resolves FullLoadModuleApi from SpearStore and falls back to the registered provider. In
     * debuggable builds a missing or mistyped provider throws; otherwise any failure leaves the
     * service null and the dispatch below is skipped.
     */
    override fun onAttach(activity: Activity) {
        var service: FullLoadModuleApi? = null
        try {
            service = SpearStore.resolve(FullLoadModuleApi::class.java)
        } catch (e: Throwable) {
            // falls back to the registered providers below
        }
        if (service == null) {
            if (AppContext.isDebuggable) {
                service = SpearRegistry.providers[FullLoadModuleApi::class.java]?.invoke() as? FullLoadModuleApi
                    ?: throw RuntimeException(
                        "get " + FullLoadModuleApi::class.java.name +
                                " before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                    )
            } else {
                service = null
                try {
                    service = SpearRegistry.providers[FullLoadModuleApi::class.java]?.invoke() as? FullLoadModuleApi
                } catch (e: Throwable) {
                    // outside debug builds a missing service is ignored
                }
            }
        }
        service?.dispatchTouchEvent(activity, null)
    }

    override fun record(
        viewList: ArrayList<Any>,
        collector: ArrayList<Any>,
        banners: ArrayList<Any>,
        timestamp: Long,
        fullLoadState: Boolean,
    ) {
        LLog.verbose(
            "FullLoadMonitor",
            "Computing Full Load for Page[" +
                    fullLoadMonitor.getPageId() +
                    "]-Activity[" +
                    fullLoadMonitor.componentName +
                    "]..."
        )
        // These casts are unchecked because of generic erasure, so an element of the wrong type
        // fails only when it is used, not here.
        @Suppress("UNCHECKED_CAST")
        val computeFunction = FullLoadComputeTask(
            log = fullLoadMonitor,
            skipBelow = collectFlag,
            viewList = viewList as List<ViewInfo>,
            collectors = collector as List<ViewCollector>,
            banners = banners as List<ViewInfo>,
            startTime = timestamp
        )
        // The computation runs on the handler's thread rather than on the caller's.
        ViewLoadTimeTags.fullLoadHandler.post(computeFunction)
    }

    /**
     * Example: with startTime 1000, detectionDuration 5000 and current uptime 7000, 6000 > 5000
     * gives STOP. With sampleInterval 300, lastComputeTime 2000 and current 2200, 200 is not above
     * 300, so the result is SKIP. A zero or negative detectionDuration turns off the time limit.
     */
    override fun buildReport(hasChange: Boolean, pendingFlag: Boolean): WalkAction {
        var action: WalkAction = when {
            fullLoadMonitor.keyboardTaken -> WalkAction.STOP
            fullLoadMonitor.startTime <= 0 -> WalkAction.SKIP
            else -> SystemClock.uptimeMillis().let { current ->
                when {
                    fullLoadMonitor.detectionDuration > 0 && current - fullLoadMonitor.startTime > fullLoadMonitor.detectionDuration -> WalkAction.STOP
                    // The first sample after start always proceeds and seeds the interval clock.
                    fullLoadMonitor.lastComputeTime == 0L -> {
                        fullLoadMonitor.lastComputeTime = current
                        WalkAction.CONTINUE
                    }
                    current - fullLoadMonitor.lastComputeTime > fullLoadMonitor.sampleInterval -> {
                        fullLoadMonitor.lastComputeTime = current
                        WalkAction.CONTINUE
                    }
                    else -> WalkAction.SKIP
                }
            }
        }
        // A due sample is still skipped when nothing changed and nothing is pending, although
        // lastComputeTime has already moved forward.
        if (action == WalkAction.CONTINUE) {
            action = if (hasChange || pendingFlag) WalkAction.CONTINUE
            else WalkAction.SKIP
        }
        collectFlag = pendingFlag
        return action
    }

    override fun getRecords(): ArrayList<Any> {
        return ArrayList<Any>().apply {
            add(ImageCollector("FullLoad_ImageViewCollector"))
            add(TextCollector("FullLoad_TextViewCollector"))
            add(VideoCollector("FullLoad_SurfaceViewCollector"))
            if (collectWebView) {
                add(WebCollector("FullLoad_WebViewCollector"))
            }
        }
    }

    /**
     * Returns the page id given to the constructor.
     */
    override fun getFrameCount(): Long {
        return pageId
    }
}
