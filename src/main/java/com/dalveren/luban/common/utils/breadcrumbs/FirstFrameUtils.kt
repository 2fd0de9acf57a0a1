/*
 * Reports to Breadcrumbs when an activity's first frame is drawn, and optionally when a frame
 * stalls, by hooking the decor view's ViewTreeObserver. startMonitorFirstFrame arms shared state
 * for one activity and picks a path by API level: below O the pre-draw callback reports, from O
 * until Q the draw callback reports, and from Q a LooperCore frame callback reports once onDraw
 * has set frameReported. stopMonitorFirstFrame disarms that state and remembers the activity's
 * hash. A separate map of focus listeners records window focus changes.
 */
package com.dalveren.luban.common.utils.breadcrumbs

import android.app.Activity
import android.os.Build
import android.os.SystemClock
import android.view.ViewTreeObserver
import com.beeasy.toppay.R
import com.dalveren.luban.common.looper.LooperCore
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

object FirstFrameUtils : ViewTreeObserver.OnDrawListener, ViewTreeObserver.OnPreDrawListener {
    /**
     * True from startMonitorFirstFrame until the frame is reported or monitoring stops; while set,
     * new start requests return early and the looper callback counts as valid.
     */
    private var pendingActivityReset = false
    private var preDrawPending = false
    private var currentActivityRef: WeakReference<Activity>? = null
    /**
     * Set by onDraw or onPreDraw once a frame has gone through; dispatch consumes it, and
     * stopMonitorFirstFrame clears it on the main dispatcher.
     */
    private var frameReported: Boolean = false
    /**
     * Set by onDraw and cleared at the end of each checkFrameTimeout pass that saw a pending
     * pre-draw, so it means a draw happened since that pass.
     */
    private var drawFinished: Boolean = false
    /**
     * Uptime in milliseconds when frame timing began; zero disarms the timeout, and both onDraw
     * and a handled timeout reset it.
     */
    private var monitorStartTime: Long = 0L
    private var ignoredActivityHash = 0
    /**
     * Keyed by activity hashCode so unregisterWindowFocusListener removes the same listener
     * instance that was added.
     */
    private val focusListeners = mutableMapOf<Int, WindowFocusListener>()
    private val sdkAbove33 = synchronizedLazy { Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU }

    private val firstFrameCallback = object : LooperCore.FrameCallbackListener {
        private var enabled = false

        override fun setEnabled(state: Boolean) {
            enabled = state
        }

        override fun isEnabled() = enabled

        override fun onRemoved() {
        }

        override fun isValid(): Boolean {
            return pendingActivityReset
        }

        // Returns false while no frame has been seen or on any error, and true once the frame is
        // reported or the tracked activity is gone.
        override fun dispatch(token: Any?): Boolean {
            //加个兜底
            try {
                //检查冷启是否超过一定时间还没绘制
                checkFrameTimeout()
                if (!frameReported) return false
                frameReported = false
                val target = currentActivityRef?.get() ?: return true
                Breadcrumbs.onFirstFrameDrawn(target)
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    //Android 10 以下由draw监听处理
                    return true
                }
                try {
                    // Same disarm as stopMonitorFirstFrame, so this activity is not monitored
                    // again.
                    if (pendingActivityReset) {
                        pendingActivityReset = false
                        ignoredActivityHash = target.hashCode()
                        currentActivityRef = null
                    }
                    target.window?.decorView?.viewTreeObserver?.removeOnDrawListener(this@FirstFrameUtils)
                } catch (throwable: Throwable) {
                }
                return true
            } catch (e: Throwable) {
                return false
            }
        }
    }

    private fun isSdkAbove33(): Boolean {
        return sdkAbove33.value
    }

    fun registerWindowFocusListener(activity: Activity) {
        try {
            val listener = WindowFocusListener(WeakReference(activity))
            focusListeners[activity.hashCode()] = listener
            activity.window.decorView.viewTreeObserver.addOnWindowFocusChangeListener(listener)
        } catch (t: Throwable) {
        }
    }

    fun unregisterWindowFocusListener(activity: Activity) {
        try {
            focusListeners.remove(activity.hashCode())?.let {
                activity.window.decorView.viewTreeObserver.removeOnWindowFocusChangeListener(it)
            }
        } catch (t: Throwable) {
        }
    }

    /**
     * Holds the activity weakly; losing focus is recorded as onWindowFocusLost on the page name,
     * synchronously when Breadcrumbs is in sync mode.
     */
    internal class WindowFocusListener(
        private val activityReference: WeakReference<Activity>
    ) : ViewTreeObserver.OnWindowFocusChangeListener {
        override fun onWindowFocusChanged(hasFocus: Boolean) {
            try {
                val activity = activityReference.get() ?: return
                if (hasFocus) {
                    Breadcrumbs.onWindowFocusGained(activity)
                } else {
                    if (Breadcrumbs.isSyncMode()) {
                        Breadcrumbs.recordSync(Breadcrumbs.getPageName(activity), "onWindowFocusLost", null)
                    } else {
                        Breadcrumbs.record(Breadcrumbs.getPageName(activity), "onWindowFocusLost", null)
                    }
                }
            } catch (ex: Throwable) {
            }
        }
    }

    fun startMonitorFirstFrame(activity: Activity) {
        try {
            // Returns if any activity is already being monitored, or if this activity already
            // finished monitoring, such as a second start after its first frame was reported.
            if (pendingActivityReset || ignoredActivityHash == activity.hashCode()) {
                return
            }
            pendingActivityReset = true
            currentActivityRef = WeakReference(activity)
            startFrameTiming(activity)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                LooperCore.register(firstFrameCallback)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.window?.decorView?.run {
                    // Removing first keeps the listener from being attached twice when monitoring
                    // restarts on the same view.
                    viewTreeObserver.removeOnDrawListener(this@FirstFrameUtils)
                    viewTreeObserver.addOnDrawListener(this@FirstFrameUtils)
                }
            } else {
                activity.window?.decorView?.run {
                    viewTreeObserver.removeOnPreDrawListener(this@FirstFrameUtils)
                    viewTreeObserver.addOnPreDrawListener(this@FirstFrameUtils)
                }
            }
        } catch (t: Throwable) {
        }
    }

    /**
     * Acts only above TIRAMISU with frame timing enabled, recording the start time and adding the
     * pre-draw listener that checkFrameTimeout depends on.
     */
    fun startFrameTiming(activity: Activity) {
        if (!isSdkAbove33()) return
        if (!Breadcrumbs.isFrameTimingEnabled()) return
        try {
            activity.window?.decorView?.run {
                monitorStartTime = SystemClock.uptimeMillis()
                viewTreeObserver.removeOnPreDrawListener(this@FirstFrameUtils)
                viewTreeObserver.addOnPreDrawListener(this@FirstFrameUtils)
            }
        } catch (t: Throwable) {
        }
    }

    fun stopMonitorFirstFrame(activity: Activity) {
        try {
            // Disarms at once so another activity can start monitoring, while listener removal
            // waits for the main dispatcher.
            if (pendingActivityReset) {
                pendingActivityReset = false
                ignoredActivityHash = activity.hashCode()
                currentActivityRef = null
            }
            LubanScope.launch(AppDispatchers.mainDispatcher) {
                frameReported = false
                if (isSdkAbove33() && Breadcrumbs.isFrameTimingEnabled()) {
                    try {
                        activity.window?.decorView?.run {
                            viewTreeObserver?.removeOnPreDrawListener(this@FirstFrameUtils)
                        }
                    } catch (ex: Throwable) {
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.window?.decorView?.viewTreeObserver?.removeOnDrawListener(this@FirstFrameUtils)
                } else {
                    activity.window?.decorView?.viewTreeObserver?.removeOnPreDrawListener(this@FirstFrameUtils)
                }
            }
        } catch (t: Throwable) {
        }
    }

    /**
     * Below Q this reports the first frame directly; from Q on it only sets the flags that
     * dispatch and checkFrameTimeout read.
     */
    override fun onDraw() {
        try {
            //android 10 以下通过onDraw方法监听冷启首帧
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (!frameReported) {
                    currentActivityRef?.get()?.let {
                        Breadcrumbs.onFirstFrameDrawn(it)
                        stopMonitorFirstFrame(it)
                    }
                    currentActivityRef = null
                }
            }
        } catch (t: Throwable) {
        }
        // Every draw also cancels a pending timeout by zeroing monitorStartTime.
        frameReported = true
        drawFinished = true
        monitorStartTime = 0L
    }

    /**
     * With frame timing active, pre-draw only marks a frame as pending and never reports;
     * otherwise it reports the first frame. It returns true in every case, so drawing is never
     * blocked.
     */
    override fun onPreDraw(): Boolean {
        if (isSdkAbove33() && Breadcrumbs.isFrameTimingEnabled()) {
            preDrawPending = true
            return true
        }
        try {
            //android 8.0 以下通过onPreDraw监听冷启首帧
            if (!frameReported) {
                currentActivityRef?.get()?.let {
                    Breadcrumbs.onFirstFrameDrawn(it)
                    stopMonitorFirstFrame(it)
                }
            }
        } catch (t: Throwable) {
        }
        frameReported = true
        return true
    }

    /**
     * Example: timing starts at uptime 1000 and a pre-draw is pending with no draw since the last
     * pass; at 5200 the gap is 4200 ms, over 4000, so a timeout is handled and monitorStartTime
     * becomes 0, allowing one per start.
     */
    private fun checkFrameTimeout() {
        if (!isSdkAbove33() || !Breadcrumbs.isFrameTimingEnabled()) return
        try {
            if (!preDrawPending) return
            preDrawPending = false
            if (!drawFinished) {
                val currentActivity = currentActivityRef?.get()
                if (currentActivity != null && monitorStartTime > 0L && SystemClock.uptimeMillis() - monitorStartTime > 4000) {
                    monitorStartTime = 0L
                    val decorView = currentActivity.window.decorView
                    // The counter is stored as a tag on the decor view, so it persists across
                    // starts; it reads 0, 1, 2 on successive timeouts and only the first two are
                    // reported.
                    val retryNum: Int = try {
                        val retryNumObj = decorView.getTag(R.id.predraw_return_false)
                        var retryNum = 0
                        if (retryNumObj is Int) {
                            retryNum = retryNumObj
                        }
                        decorView.setTag(R.id.predraw_return_false, retryNum + 1)
                        retryNum
                    } catch (t: Throwable) {
                        0
                    }
                    // 预绘制被拦截超过4秒仍未绘制，最多上报两次
                    if (retryNum < 2) {
                        Breadcrumbs.onFirstFrameTimeout(currentActivity)
                    }
                }
            }
            // Reset on each pass so the next pass sees only draws that happen after this one.
            drawFinished = false
        } catch (t: Throwable) {
        }
    }
}
