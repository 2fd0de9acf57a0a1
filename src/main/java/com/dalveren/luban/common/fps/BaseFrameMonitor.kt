/*
 * Collects frame timing for one page session and passes each frame to its collectors, while
 * registering itself in the shared FrameManager listener list that drives frame sampling. start
 * adds the monitor to FrameManager.listeners and marks the session started; stop removes it and
 * resets every counter, and if adding or removing fails, no state changes. onFrame counts frames,
 * sums frame cost while scrolling, forwards each frame to every collector and hands slow frames to
 * a coroutine that records debug info. The first listener added starts FrameManager monitoring and
 * the last one removed stops it.
 */
package com.dalveren.luban.common.fps

import android.app.Activity
import android.os.Build
import android.os.SystemClock
import android.view.Choreographer
import android.view.MotionEvent
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.fps.collectors.FpsCollectorListener
import com.dalveren.luban.common.looper.LooperCore
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

abstract class BaseFrameMonitor(
    collectors: ArrayList<FpsCollectorListener>, protected val tag: String
) : FrameListener {

    /**
     * Returned by shouldNotify; FrameDispatchTask ANDs its scrolling flag with that value, so a
     * disabled monitor still receives frames, but always as non-scrolling.
     */
    var enabled: Boolean = false
    /**
     * Sum in nanoseconds over scrolling frames only, reset to 0 by stop.
     */
    @JvmField
    var totalFrameCost: Long = 0

    var frameCount: Long = 0
    var startTime: Long = 0
    var frameReceived: Boolean = false
    var started: Boolean = false
    /**
     * Uptime in milliseconds of the first scrolling frame since start; 0 means no scrolling frame
     * has arrived yet.
     */
    var firstFrameTime: Long = 0
    internal var records: ArrayList<String> = ArrayList()
    /**
     * -1 while stopped, otherwise the hash of the activity passed to start.
     */
    var activityHash: Int = -1


    override fun onFrame(
        cost: Long, startNanos: Long, endNanos: Long, intendedNanos: Long, frames: Int, isScrolling: Boolean
    ) {
        frameCount++
        frameReceived = true
        if (isScrolling) {
            // Each scrolling frame counts as at least one frame interval: with a 16,666,667 ns
            // interval, a 10 ms frame adds 16,666,667 ns and a 40 ms frame adds 40,000,000 ns.
            totalFrameCost += if (cost >= FpsHandler.frameIntervalNanos) cost
            else FpsHandler.frameIntervalNanos
            if (firstFrameTime == 0L) {
                firstFrameTime = SystemClock.uptimeMillis()
            }
        }
        // Collectors receive every frame, scrolling or not, and an exception from one collector
        // does not stop delivery to the rest.
        for (collector in collectors) {
            try {
                collector.onFrame(frames, cost, endNanos, isScrolling)
            } catch (e: Throwable) {
            }
        }
        // A frame is reported only if it has a positive start time and its cost exceeds the
        // configured threshold.
        if (SlowFrameConfig.enabled && startNanos > 0L && cost > SlowFrameConfig.thresholdNanos) {
            // The report runs on the IO dispatcher, not on the thread that called onFrame.
            LubanScope.launch(AppDispatchers.ioDispatcher) {
                reportFrame(
                    TimeUnit.NANOSECONDS.toMillis(cost),
                    startNanos,
                    endNanos,
                    isScrolling
                )
            }
        }
        if (FpsHandler.fpsTestLogFlag) LLog.info(
            tag,
            "intended_vsync:" + intendedNanos + " start_time:" + startNanos + " end_time:" + endNanos + " cost:" + cost + " frame:" + frames + " is_scroll:" + isScrolling
        )
    }

    override fun shouldNotify(): Boolean {
        return enabled
    }


    /**
     * Returns true only when this monitor was newly added; the return inside runCatching exits the
     * whole method. Uninitialized FrameManager, a null activity, an existing registration or an
     * exception all fall through to the warning and false.
     */
    protected open fun addListener(activity: Activity?): Boolean {
        runCatching {
            if (!FrameManager.isInitialized || activity == null) return@runCatching
            synchronized(FrameManager.listeners) {
                if (!FrameManager.listeners.contains(this)) {
                    FrameManager.listeners.add(this)
                    val hashCode = activity.hashCode()
                    // The first listener turns monitoring on and registers the looper listener; it
                    // attaches to the activity only if that activity is the last one FrameManager
                    // saw, and below API 23 frames are driven by posting a Choreographer callback.
                    if (FrameManager.listeners.size == 1) {
                        FrameManager.isMonitoring = true
                        if (FrameManager.lastActivityHash == hashCode) {
                            FrameManager.addListeners(activity)
                        }
                        LooperCore.register(FrameManager.frameListener)
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            FrameManager.postFrame()
                        }
                    }
                    return true
                }
            }
        }
        LLog.warn("FrameManager", "Failed to add frame listener")
        return false
    }

    /**
     * Mirrors addListener: true only when this monitor was registered and is now removed, false
     * with a warning in every other case.
     */
    protected open fun removeListener(activity: Activity?): Boolean {
        runCatching {
            if (!FrameManager.isInitialized || activity == null) return@runCatching
            synchronized(FrameManager.listeners) {
                if (FrameManager.listeners.contains(this)) {
                    FrameManager.listeners.remove(this)
                    val hashCode = activity.hashCode()
                    // When the last listener leaves, the pending and scroll flags are cleared so a
                    // later start does not act on them.
                    if (FrameManager.listeners.size == 0) {
                        FrameManager.drawPending = false
                        FrameManager.scrollPending = false
                        FrameManager.scrollFlag = false
                        FrameManager.isMonitoring = false
                        if (FrameManager.lastActivityHash == hashCode) {
                            FrameManager.removeListeners(activity)
                        }
                        LooperCore.unregister(FrameManager.frameListener)
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            Choreographer.getInstance().removeFrameCallback(FrameManager)
                        }
                    }
                    return true
                }
            }
        }
        LLog.warn("FrameManager", "Failed to remove frame listener")
        return false
    }

    fun onTouchEvent(activity: Activity, e: MotionEvent?) {
        // Touches are ignored before start and from any activity other than the started one; an
        // activityHash of 0 lets every activity through.
        if (!started || (activityHash != 0 && activityHash != activity.hashCode())) return
        when (e?.action) {
            MotionEvent.ACTION_DOWN -> FpsHandler.post(touchDownCallback)
            MotionEvent.ACTION_UP -> FpsHandler.post(touchUpCallback)
        }
    }

    private val touchDownCallback = Runnable {

    }
    private val touchUpCallback = Runnable {

    }
    private val stopCallback = Runnable {

    }
    internal val resumeCallback = Runnable {

    }

    /**
     * addListener runs first, so a failed registration leaves started, activityHash and startTime
     * unchanged; when startOnResume is false, touchDownCallback is posted right away.
     */
    open fun start(activity: Activity?, actionId: String?, startOnResume: Boolean): Boolean {
        val succ = addListener(activity)
        if (!succ) return false
        started = true
        activityHash = activity?.hashCode() ?: 0
        startTime = SystemClock.uptimeMillis()
        if (!startOnResume) {
            FpsHandler.post(touchDownCallback)
        }
        FpsHandler.post(Runnable {

        })
        return true
    }


    /**
     * Counters and records are cleared only after a successful removal, so a failed stop keeps the
     * session's data.
     */
    open fun stop(activity: Activity?, actionId: String?): Boolean {
        val succ = removeListener(activity)
        if (!succ) return false

        started = false
        activityHash = -1
        FpsHandler.post(stopCallback)
        frameCount = 0
        totalFrameCost = 0
        frameReceived = false
        startTime = 0L
        firstFrameTime = 0L
        records.clear()
        FpsHandler.post(Runnable {

        })

        return true
    }

    /**
     * Milliseconds since start, or 0 when not started or after stop.
     */
    val elapsedTime: Long
        get() = if (startTime > 0) SystemClock.uptimeMillis() - startTime else 0

    open fun getDebugInfo(startTime: Long, endTime: Long, isScrolling: Boolean): String {
        return ""
    }

    /**
     * Adds a slow frame's debug info to records, which FpsMonitor uploads with the page's FpsRecord.
     */
    private fun reportFrame(costMs: Long, startNanos: Long, endNanos: Long, isScrolling: Boolean) {
        RecordFrameTask(this, costMs, startNanos, endNanos, isScrolling).run()
    }

    protected open val collectors: List<FpsCollectorListener> = collectors
}
