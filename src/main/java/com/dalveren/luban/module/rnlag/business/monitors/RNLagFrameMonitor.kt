/*
 * Attaches a frame monitor to the per-activity JS looper monitor that JsFrameManager returns, and
 * passes its collectors to BaseFrameMonitor. addListener and removeListener act on the monitor
 * count that the looper monitor reports. The first monitor added resets its state and, when
 * JsFrameManager.isSupported, adds the scroll listener; the last one removed takes the scroll
 * listener away. Touch events mark the looper monitor as touched. A start that fails is kept as a
 * pending start and retried by onReactContextInitialized, while stop drops it.
 */
package com.dalveren.luban.module.rnlag.business.monitors

import android.app.Activity
import android.view.MotionEvent
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.fps.BaseFrameMonitor
import com.dalveren.luban.common.fps.JsFrameManager
import com.dalveren.luban.common.fps.collectors.FpsCollectorListener
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import java.lang.ref.WeakReference

class RNLagFrameMonitor(override val collectors: ArrayList<FpsCollectorListener>) : BaseFrameMonitor(collectors, "RNLag_FrameMonitor") {

    override fun addListener(activity: Activity?): Boolean {
        // runCatching swallows any exception, which then falls through to the warning and false.
        runCatching {
            if (activity != null) {
                val looperMonitor = JsFrameManager.getFrameMonitor(activity)
                // -1, whether from addMonitor or from a missing looper monitor, counts as failure;
                // any other value is the number of monitors now registered.
                val count = looperMonitor?.addMonitor(this, activity) ?: -1
                if (count != -1) {
                    if (LLog.isEnabled) {
                        LLog.v(
                            "JsFrameManager", "addFrameListener: $looperMonitor contains $count monitors"
                        )
                    }
                    // 1 means this is the first monitor on that looper monitor: lastFrameTime -1
                    // discards any earlier frame time, and the scroll listener is added once
                    // rather than once per monitor.
                    if (count == 1) {
                        looperMonitor?.lastFrameTime = -1L
                        if (JsFrameManager.isSupported) {
                            looperMonitor?.scrolled?.set(false)
                            looperMonitor?.addScrollListener(activity)
                        }
                    }
                    return true
                }
            }
        }
        LLog.w("JsFrameManager", "Failed to add frame listener")
        return false
    }

    override fun removeListener(activity: Activity?): Boolean {
        runCatching {
            if (activity != null) {
                val looperMonitor = JsFrameManager.getFrameMonitor(activity)
                val count = looperMonitor?.removeMonitor(this, activity) ?: -1
                if (count != -1) {
                    if (LLog.isEnabled) {
                        LLog.v(
                            "JsFrameManager", "removeFrameListener: $looperMonitor contains $count monitors"
                        )
                    }
                    // 0 means no monitor is left, so the scroll listener added for the first one
                    // is removed.
                    if (count == 0 && looperMonitor != null) {
                        looperMonitor.removeScrollListener(activity)
                    }
                    return true
                }
            }
        }
        LLog.w("JsFrameManager", "Failed to remove frame listener")
        return false
    }

    /**
     * A finger on the screen counts as scrolling for the JS thread's frames: down sets the looper
     * monitor's touched flag, up or cancel clears it.
     */
    fun dispatchTouchEvent(activity: Activity, ev: MotionEvent?) {
        val action = ev?.actionMasked ?: return
        val looperMonitor = JsFrameManager.getFrameMonitor(activity) ?: return
        // Other actions, such as moves, leave the flag as it is.
        when (action) {
            MotionEvent.ACTION_DOWN -> looperMonitor.touched.set(true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> looperMonitor.touched.set(false)
        }
    }

    override fun start(jsPage: Activity?, nativePage: String?, enableTraceMonitor: Boolean): Boolean {
        if (super.start(jsPage, nativePage, enableTraceMonitor)) {
            // Cleared on success so that a later onReactContextInitialized does not start the
            // monitor again.
            pendingStart = null
            if (LLog.isEnabled) {
                LLog.v(
                    "RNLag_FrameMonitor",
                    "[startMonitor] " + PageTrackerRegistry.getActiveTracker().getActivityPageName(jsPage)
                )
            }
            return true
        }
        // The page's JS thread has no looper monitor before its React context exists: the start
        // is tried again when the context is initialized.
        pendingStart = if (jsPage != null) PendingStart(WeakReference(jsPage), nativePage, enableTraceMonitor) else null
        return false
    }

    private class PendingStart(val page: WeakReference<Activity>, val nativePage: String?, val enableTraceMonitor: Boolean)

    private var pendingStart: PendingStart? = null

    /**
     * Called on the FpsHandler thread once a React context is ready: a start that failed for want
     * of it is made again.
     */
    fun onReactContextInitialized() {
        val pending = pendingStart ?: return
        // Already started by another path, so the pending start is only discarded.
        if (started) {
            pendingStart = null
            return
        }
        // The weak reference lets a closed page be collected; a null here drops the retry.
        val page = pending.page.get()
        if (page == null) {
            pendingStart = null
            return
        }
        // If this start fails again, it stores a fresh pending start and waits for the next
        // context.
        start(page, pending.nativePage, pending.enableTraceMonitor)
    }

    override fun stop(activity: Activity?, nativePage: String?): Boolean {
        // Cleared first, even if super.stop fails, so that a late context does not start a stopped
        // page again.
        pendingStart = null
        if (super.stop(activity, nativePage)) {
            if (LLog.isEnabled) {
                LLog.v(
                    "RNLag_FrameMonitor",
                    "[stopMonitor] " + PageTrackerRegistry.getActiveTracker().getActivityPageName(activity)
                )
            }
            return true
        }
        return false
    }
}
