/*
 * Runs FPS work on one dedicated handler thread and, when run as a Runnable, measures the
 * display's frame interval and refresh rate, which decide whether that work is allowed. post and
 * postDelayed drop work while isFpsEnabled is false, postAlways never drops it, and runOrPost
 * checks isHandlerEnabled. The other fields hold settings with defaults.
 */
package com.dalveren.luban.common.fps

import android.content.Context
import android.os.Looper
import android.view.Choreographer
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.base.reflect.ReflectUtils
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.threads.AsyncHandler
import com.dalveren.luban.threads.PreStartHandlerThreadUt
import com.dalveren.monitor.trace.Tracer
import kotlin.math.round

internal object FpsHandler : Runnable {
    /** The object itself, as Java callers read it. */
    @JvmField
    val instance: FpsHandler = this


    /**
     * Every post, postDelayed, postAlways, runOrPost and removeCallbacks goes through this
     * handler, whose looper belongs to the thread obtained under the name fpsHandleTask.
     */
    val fpsHandler = AsyncHandler(
        PreStartHandlerThreadUt.obtain("fpsHandleTask").looper,
        false
    )

    /**
     * The default matches 60 Hz (1,000,000,000 / 60, rounded) until run() measures the display.
     */
    @JvmField
    var frameIntervalNanos: Long = 16_666_667L

    @JvmField
    var refreshRate = 60

     var isFpsEnabled = false

     var isHandlerEnabled = false

    /**
     * Read once, on first access; a missing context, a missing key or any throwable yields false.
     */
    val fpsTestLogFlag by synchronizedLazy {
        try {
            AppContext.context?.run {
                getSharedPreferences("apm_sg", Context.MODE_PRIVATE)
            }?.getBoolean("print_fps_test_log", false) ?: false
        } catch (t: Throwable) {
            false
        }
    }

    var frameThreshold = 20

    var sampleIntervalMs = 10_000

    @JvmField
    var isHighRefresh = false

    /**
     * Per-scroll details: set per page by FpsTask and read by FpsCollector when it reports.
     */
    var singleScrollEnabled = false

    var singleScrollLength = 20

    var singleScrollStringLength = 10000

    /**
     * Work posted while isFpsEnabled is false is dropped, not queued, and only run() sets that
     * flag.
     */
    @JvmStatic
    fun postDelayed(runnable: Runnable, delay: Long) {
        if (isFpsEnabled) {
            fpsHandler.postDelayed(runnable, delay)
        }
    }

    /**
     * Runs inline when already on the handler's looper, which avoids a trip through the queue;
     * nothing runs while isHandlerEnabled is false.
     */
    fun runOrPost(runnable: Runnable) {
        if (isHandlerEnabled) {
            if (Looper.myLooper() == fpsHandler.looper) {
                runnable.run()
            } else {
                fpsHandler.post(runnable)
            }
        }
    }

    @JvmStatic
    fun post(runnable: Runnable) {
        if (isFpsEnabled) {
            fpsHandler.post(runnable)
        }
    }

    /**
     * Ignores isFpsEnabled, so addListeners can post this object even though its run() is what
     * sets the flag.
     */
    fun postAlways(runnable: Runnable) {
        fpsHandler.post(runnable)
    }

    fun removeCallbacks(runnable: Runnable) {
        fpsHandler.removeCallbacks(runnable)
    }

    /**
     * The same isMainThread value guards both trace calls, so begin and end stay paired.
     */
    override fun run() {
        val isMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (isMainThread) {
            Tracer.begin("run", "com/dalveren/luban/common/fps/FpsConst", "runnable")
        }
        try {
            val refreshRate = ReflectUtils.getMethod(Choreographer::class.java, "getRefreshRate")?.invoke(null) as? Float

            // For example, 120 Hz gives about 8,333,333 ns, which rounds back to 120; takeIf
            // replaces a rate so large that the interval truncates to 0.
            this.frameIntervalNanos = (if (refreshRate != null && refreshRate > 0) {
                (1_000_000_000 / refreshRate).toLong().also {
                    if (LLog.enabled) {
                        LLog.verbose("FPS", "Device Sync Interval: ${it} nanos")
                    }
                }
            } else {
                16_666_667L
            }).takeIf { it > 0 } ?: 16_666_667L

            this.refreshRate = round(1_000_000_000f / frameIntervalNanos).toInt()
            if (LLog.enabled) {
                LLog.verbose("FPS", "refresh rate is ${this.refreshRate}")
            }

            // Only 30 to 199 Hz enables FPS work: 120 Hz is enabled and counts as high refresh,
            // while 25 Hz disables it.
            isFpsEnabled = this.refreshRate >= 30 && this.refreshRate < 200
            isHighRefresh = this.refreshRate > 60
        } catch (e: Throwable) {
            LLog.warn("FPS", "error getting 'mFrameIntervalNanos', $e")
            frameIntervalNanos = 16_666_667L
            refreshRate = 60
            isFpsEnabled = false
            isHighRefresh = false
        }
        if (isMainThread) {
            Tracer.end("run", "com/dalveren/luban/common/fps/FpsConst", "runnable")
        }
    }
}
