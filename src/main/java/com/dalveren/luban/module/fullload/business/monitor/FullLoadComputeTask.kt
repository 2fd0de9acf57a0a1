/*
 * Runs one full-load computation for a FullLoadTracker's activity. When skipBelow is set, it first
 * compares the window's visible display frame bottom with the tracker's stored decorViewBottom.
 * Depending on the result, it either marks keyboardTaken, posts work to the main thread and stops,
 * or stores the new bottom. It then hands the decor view, the view lists, the collectors, the
 * stored bottom and stageCache to FullLoadAreaRateCalculator, with a FullLoadComputeFinishLambda
 * built from startTime and the tracker. Any throwable is logged and reported, not rethrown.
 */
package com.dalveren.luban.module.fullload.business.monitor

import android.graphics.Rect
import com.dalveren.luban.common.lcp.ViewInfo
import com.dalveren.luban.common.lcp.collectors.ViewCollector
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.thread.ThreadUtils2
import com.dalveren.luban.threads.ExceptionReporter2

internal class FullLoadComputeTask(
    private val log: FullLoadTracker,
    private val skipBelow: Boolean,
    private val viewList: List<ViewInfo>,
    private val collectors: List<ViewCollector>,
    private val banners: List<ViewInfo>,
    private val startTime: Long
) : Runnable {

    override fun run() {
        with(log) {
            try {
                val decorView = activity.window.decorView
                if (skipBelow) {
                    val r = Rect()
                    decorView.getWindowVisibleDisplayFrame(r)
                    val displayFrameBottom = r.bottom
                    // Fires only when the stored bottom is at least 1 and below the frame bottom.
                    // For example, a stored 1200 against a frame bottom of 1800 means the visible
                    // area grew, so no area is computed on this run. A stored 0 never matches.
                    if (decorViewBottom in 1 until displayFrameBottom) {
                        if (LLog.isDebugEnabled) {
                            LLog.debug(
                                    "FullLoadMonitor",
                                    "DecorView's bottom changes: $decorViewBottom -> $displayFrameBottom, and suspect keyboard was taken back"
                            )
                        }
                        keyboardTaken = true
                        ThreadUtils2.runOnMainThread(com.facebook.internal.h(this, 10))
                        return
                    } else if (decorViewBottom != displayFrameBottom) {
                        decorViewBottom = displayFrameBottom
                        if (LLog.isDebugEnabled) {
                            LLog.debug("FullLoadMonitor", "DecorView's limited bottom: $decorViewBottom")
                        }
                    }
                }

                val computeStart = System.nanoTime()
                val monitorConfig = androidx.appcompat.a_2.v
                // Overlapping-area calculation is off when a_2.v is null.
                FullLoadAreaRateCalculator(monitorConfig?.calOverlappingArea ?: false).calculate(
                    decorView,
                    viewList,
                    collectors,
                    banners,
                    startTime,
                    decorViewBottom,
                    stageCache,
                    FullLoadComputeFinishLambda(startTime, this)
                )
                val computeFinish = System.nanoTime()
            } catch (e: Throwable) {
                LLog.error("FullLoadMonitor", "Exception in full load computing", e)
                ExceptionReporter2.reportError(e)
            }
        }
    }
}
