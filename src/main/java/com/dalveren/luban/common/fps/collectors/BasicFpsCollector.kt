/*
 * Counts frames and sums a per-frame rate from frame callbacks. onStop posts a sampling runnable
 * on FpsHandler one second later. reset cancels that runnable and returns every field to its start
 * value.
 */
package com.dalveren.luban.common.fps.collectors

import com.dalveren.luban.common.fps.FpsHandler
import com.dalveren.luban.common.utils.lazy.synchronizedLazy

class BasicFpsCollector : FpsCollectorListener {
    @JvmField
    var frameCount: Long = 0
    @JvmField
    var rateSum: Float = 0f
    @JvmField
    var lastFrameTime: Long = 0
    @JvmField
    var lastRate: Float = 0f

    @JvmField
    var totalTime: Long = 0L
    /**
     * The runnable is created once under a lock and then reused, so reset removes the same
     * instance that onStop posted.
     */
    internal val frameListener: Lazy<FpsSamplingRunnable> = synchronizedLazy { FpsSamplingRunnable(this) }
    @JvmField
    var startTime = -1
    @JvmField
    var startTime2: Long = 0
    @JvmField
    var highestBucket = -1

    override fun onFrame(count: Int, duration: Long, timestamp: Long, shouldReport: Boolean) {
        // The rate is the expected frame interval divided by the measured duration. For example,
        // 16,666,667 ns over a 33,333,334 ns frame gives 0.5. With no frames or a zero duration,
        // the frame counts as 1.0.
        val rate = if (count > 0 && duration > 0) {
            FpsHandler.frameIntervalNanos.toFloat() / duration.toFloat()
        } else {
            1.0f
        }
        frameCount++
        rateSum += rate
    }

    override fun reset() {
        FpsHandler.removeCallbacks(frameListener.value)
        frameCount = 0
        lastFrameTime = 0
        rateSum = 0.toFloat()
        lastRate = 0.toFloat()
        totalTime = 0L
        startTime = -1
        highestBucket = -1
        startTime2 = 0L
    }

    override fun onStop() {
        FpsHandler.postDelayed(frameListener.value, 1000L)
    }
}
