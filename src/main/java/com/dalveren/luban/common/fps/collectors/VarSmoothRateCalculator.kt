/*
 * A smoothness calculator whose buckets are the entries of FpsSettings.refreshRates rather than
 * fixed ranges. It has one slot per entry and no second grouping. It overrides the idle and scroll
 * tallies, so the inherited report task and outside callers see these arrays. sampleBuckets lets a
 * caller fold the gap since the last frame into the tally on demand.
 */
package com.dalveren.luban.common.fps.collectors

import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.common.fps.FpsHandler
import com.dalveren.luban.common.fps.FpsSettings
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.round

class VarSmoothRateCalculator(enabled: Boolean) : SmoothRateCalculator(enabled) {
    override val name: String = "VarSmoothRateCalculator"

    private val bucketCounts = LongArray(FpsSettings.refreshRates.size)
    val idleBucketCounts = LongArray(FpsSettings.refreshRates.size)
    val scrollBucketCounts = LongArray(FpsSettings.refreshRates.size)

    override val idleRangeCounts: LongArray
        get() = idleBucketCounts
    override val scrollRangeCounts: LongArray
        get() = scrollBucketCounts

    override fun onFrame(count: Int, frameDuration: Long, timestampNanos: Long, shouldReport: Boolean) {
        val duration = frameDuration.toDouble()
        val interval = if (LaunchHelper.useStandardFrameInterval && FpsHandler.isHighRefresh) 16666667L else FpsHandler.frameIntervalNanos

        val baseRange = duration / interval
        val roundedFrames = round(baseRange).toInt()

        // The first entry at least as large as the rounded span wins. For example, with entries 1,
        // 2 and 4, a span of 3 lands in index 2. A span above every entry falls into the last
        // index.
        val category = run {
            var index = FpsSettings.refreshRates.size - 1
            for (i in FpsSettings.refreshRates.indices) {
                if (roundedFrames <= FpsSettings.refreshRates[i]) {
                    index = i
                    break
                }
            }
            index
        }

        bucketCounts[category]++

        recordFrameTiming(timestampNanos, frameDuration)

        if (scrolling) {
            scrollBucketCounts[category]++
        }

        if (shouldReport) {
            idleBucketCounts[category]++
            scheduleReport()
        }
        scheduleReport()
    }

    override fun formatRate(blockRangeCounts: LongArray): String {
        return runCatching {
            var totalNum: Long = 0
            val length = blockRangeCounts.size
            for (state in blockRangeCounts.indices) {
                totalNum += blockRangeCounts[state]
            }
            var rate = 0.0
            if (totalNum > 0) {
                // This uses the same weighting as the parent but over every slot, so slot i is
                // weighted by 2^i whatever the array length.
                for (i in 0 until length) {
                    rate += 2.0.pow(i) * (blockRangeCounts[i].toDouble() / totalNum.toDouble())
                }
            }
            if (rate != 0.0) {
                "%.2f".format((1 / rate))
            } else {
                "0.0"
            }
        }.getOrDefault("0.0")
    }


    private fun recordFrameTiming(actualFrameTimeNanos: Long, durationNanos: Long): LongArray {
        // When FpsSettings is disabled, no gap is counted and lastFrameNanos is not moved.
        if (!FpsSettings.enabled) {
            return bucketCounts
        }
        val actualIntervalNanos = actualFrameTimeNanos - durationNanos
        val intervalsSinceLastFrame = actualIntervalNanos - lastFrameNanos

        if (intervalsSinceLastFrame > FpsHandler.frameIntervalNanos) {
            val blocks = floor((intervalsSinceLastFrame / FpsHandler.frameIntervalNanos).toDouble()).toInt()
            bucketCounts[0] += blocks
        }
        lastFrameNanos = actualFrameTimeNanos
        return bucketCounts
    }

    fun sampleBuckets(): LongArray {
        // A zero duration treats the current time as a frame start. The gap since the last frame
        // is added to slot 0, and the current time becomes the new baseline.
        return recordFrameTiming(System.nanoTime(), 0L)
    }

}
