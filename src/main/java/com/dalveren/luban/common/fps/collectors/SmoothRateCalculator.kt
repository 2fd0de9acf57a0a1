/*
 * Sorts each frame duration into buckets by how many frame intervals it spans and turns a tally
 * into a smoothness figure. It keeps separate tallies for all frames, for frames seen while
 * scrolling and for frames flagged for reporting. onStop registers it with FrameManager and reset
 * unregisters it. Each reported frame, and each return to idle, debounces a report of the
 * reported-frame tally on FpsHandler.
 */
package com.dalveren.luban.common.fps.collectors

import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.common.fps.FpsHandler
import com.dalveren.luban.common.fps.FrameManager
import com.dalveren.luban.common.fps.ScrollState
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.round

/**
 * Buckets frame durations by the number of frame intervals they span and derives a smoothness rate.
 */
open class SmoothRateCalculator(private val enabled: Boolean) :
    FpsCollectorListener, FrameManager.OnFrameChangeListener {

    /**
     * Slots 0 to 8 count frames by their rounded interval span, and slots 9 to 11 are a coarser
     * second grouping, so each frame increments two slots.
     */
    protected val frameRangeCounts = LongArray(12)
    open val idleRangeCounts = LongArray(12)
    open val scrollRangeCounts = LongArray(12)

    protected var lastFrameNanos: Long = System.nanoTime()
    protected var scrolling = false
    private val reportTask = Runnable { formatRate(idleRangeCounts) }

    open val name: String
        get() = "SmoothRateCalculator"

    override fun onFrame(count: Int, frameDuration: Long, timestampNanos: Long, shouldReport: Boolean) {
        val duration = frameDuration.toDouble()
        // A fixed 60 Hz interval replaces the device interval only when both flags are true.
        val interval = if (LaunchHelper.useStandardFrameInterval && FpsHandler.isHighRefresh) 16666667L else FpsHandler.frameIntervalNanos

        val baseRange = duration / interval
        // The category uses the rounded span. For example, a 40 ms frame at a 16.67 ms interval
        // spans 2.4, rounds to 2 and lands in slot 1. The large category floors instead, so 2.4
        // gives slot 9.
        val roundedFrames = round(baseRange).toInt().toDouble()

        val category = when {
            roundedFrames < 1.5 -> 0
            roundedFrames < 2.5 -> 1
            roundedFrames < 4.5 -> 2
            roundedFrames < 6.5 -> 3
            roundedFrames < 8.5 -> 4
            roundedFrames < 16.5 -> 5
            roundedFrames < 24.5 -> 6
            roundedFrames < 32.5 -> 7
            else -> 8
        }

        val largeCategory = when {
            floor(baseRange) < 3.0 -> 9
            floor(baseRange) < 7.0 -> 10
            else -> 11
        }

        frameRangeCounts[category]++
        frameRangeCounts[largeCategory]++

        recordBlocks(timestampNanos, frameDuration)

        if (scrolling) {
            scrollRangeCounts[category]++
            scrollRangeCounts[largeCategory]++
        }

        if (shouldReport) {
            idleRangeCounts[category]++
            idleRangeCounts[largeCategory]++
            scheduleReport()
        }
    }

    fun recordBlocks(timestampNanos: Long, frameDuration: Long): LongArray {
        val frameStartNanos = timestampNanos - frameDuration

        // This is the gap between the start of this frame and the timestamp of the previous frame.
        // Each whole interval of the gap counts as an extra frame in the fastest slots 0 and 9.
        // For example, a 50 ms gap at 16,666,667 ns adds 2.
        val intervalsSinceLastFrame = frameStartNanos - lastFrameNanos

        if (intervalsSinceLastFrame > FpsHandler.frameIntervalNanos) {
            // Long division has already truncated, so floor leaves the block count unchanged.
            val blocks = floor((intervalsSinceLastFrame / FpsHandler.frameIntervalNanos).toDouble()).toInt()
            frameRangeCounts[0] += blocks
            frameRangeCounts[9] += blocks
        }
        lastFrameNanos = timestampNanos

        return frameRangeCounts
    }

    override fun onScrollStateChanged(scroll: Int, disable: Boolean) {
        // scrolling takes the second argument, not anything derived from the scroll state value.
        scrolling = disable // isScrolling
        if (scroll == ScrollState.SCROLL_STATE_IDLE.intValue) {
            scheduleReport()
        }
    }

    protected fun scheduleReport() {
        if (!enabled) {
            return
        }

        try {
            FpsHandler.removeCallbacks(reportTask)

            // Removing the pending task first debounces the report, so repeated calls within 500
            // ms leave a single report.
            FpsHandler.postDelayed(reportTask, 500)
        } catch (e: Throwable) {
        }
    }

    override fun reset() {
        for (i in frameRangeCounts.indices) {
            frameRangeCounts[i] = 0
        }

        for (i in idleRangeCounts.indices) {
            idleRangeCounts[i] = 0
        }

        FrameManager.removeListener(this)
    }

    override fun onStop() {
        // Resetting the baseline keeps the first gap after a restart from being measured against
        // an old timestamp.
        lastFrameNanos = System.nanoTime()
        FrameManager.addListener(this)
    }

    open fun formatRate(blockRangeCounts: LongArray): String {
        var totalNum: Long = 0
        try {
            for (i in 0 until 9) {
                totalNum += blockRangeCounts[i]
            }

            var rate = 0.0
            if (totalNum > 0) {
                for (i in 0 until 9) {
                    // Slot i is weighted by 2^i, so the sum is a weighted mean of the tally, and
                    // the result is its reciprocal. For example, half the frames in slot 0 and
                    // half in slot 1 give 1.5 and "0.67", while all in slot 0 gives "1.00". Slots
                    // 9 to 11 are excluded.
                    rate += 2.0.pow(i) * (blockRangeCounts[i].toDouble() / totalNum.toDouble())
                }
            }

            return if (rate != 0.0) {
                "%.2f".format((1 / rate))
            } else {
                "0.0"
            }
        } catch (e: Throwable) {
        }
        return "0.0"
    }
}
