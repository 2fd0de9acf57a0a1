/*
 * Samples performance records by a percentage rate and hands the kept ones to the tracker's
 * performance instance. An exception from that hand-off becomes a Failed result, and dropped
 * records also return Idle.
 */
package com.dalveren.addon.bitracker.impl

import com.dalveren.addon.bitracker.proto.BiTrackerSendResult
import com.dalveren.monitor.network.model.BaseRecord
import com.dalveren.shopeetracker.TrackerFactory
import java.util.Random

object PerformanceReporter {

    /**
     * Shared by every call; java.util.Random is thread-safe, so concurrent reports can draw from
     * it.
     */
    val random = Random()

    fun reportPerformance(performanceData: BaseRecord, configuredSampleRate: Int): BiTrackerSendResult {
        if (!shouldSample(configuredSampleRate)) {
            return BiTrackerSendResult.Idle
        }
        return try {
            val shopeeTracker = TrackerFactory.getPerformance()
            shopeeTracker.onResponse(performanceData)
            BiTrackerSendResult.Idle
        } catch (e: Exception) {
            BiTrackerSendResult.Failed("Unable to parse request: $e")
        }
    }

    /**
     * shouldSample returns true when:
     *  - configuredSampleRate >= 100
     *  - configuredSampleRate > 0 && random.nextInt(100) < configuredSampleRate
     */
    private fun shouldSample(configuredSampleRate: Int): Boolean {
        // Rate 20 keeps a record when nextInt(100) is 0 to 19, about one in five; 100 or more
        // skips the draw.
        return configuredSampleRate >= 100 || (configuredSampleRate > 0 && random.nextInt(100) < configuredSampleRate)
    }
}
