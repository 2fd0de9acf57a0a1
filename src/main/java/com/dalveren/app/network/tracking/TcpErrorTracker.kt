/*
 * Samples TCP connection-error timing into one shared NetworkErrorMetric slot: maybeStartTracking
 * opens it for a configured percentage of calls, and finishTracking stamps the end time, reports
 * the metric and clears the slot.
 */
package com.dalveren.app.network.tracking

import com.dalveren.addon.bitracker.impl.PerformanceReporter
import com.dalveren.app.data.store.SettingConfigStore
import com.dalveren.arch.network.tracking.TrackingConfig
import com.dalveren.monitor.network.model.NetworkErrorMetric
import java.util.Random

class TcpErrorTracker(trackingConfigStore: SettingConfigStore) {

    private val trackingConfigStore: TrackingConfig = trackingConfigStore

    var performanceData: NetworkErrorMetric? = null

    private val random = Random()

    fun maybeStartTracking() {
        val sampleRate = trackingConfigStore.tcpConnectionErrorTrackingSampleRate
        // nextInt(100) yields 0..99, so a rate of 10 lets about one call in ten through; a rate of
        // 0 tracks none and 100 tracks all.
        if (random.nextInt(100) >= sampleRate) return
        performanceData?.apply {
            // A metric still open from an earlier start is reported with error 700 before it is
            // replaced.
            error = 700
            finishTracking()
        }
        performanceData = NetworkErrorMetric().apply {
            startTime = System.currentTimeMillis()
        }
    }

    fun finishTracking() {
        performanceData?.apply {
            endTime = System.currentTimeMillis()
            PerformanceReporter.reportPerformance(this, 100)
        }
        performanceData = null
    }
}
