/*
 * Times the photo picker flow: a caller stores an elapsedRealtime start under a trace id in
 * startTimes, and reportFlowEnd takes it out and sends the elapsed milliseconds as a success
 * metric.
 */
package com.ixbevo.photopicker.report

import android.os.SystemClock
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.utils.MetricFactory
import java.util.concurrent.ConcurrentHashMap

object PhotoPickerFlowTracker {
    // Flow start times (elapsedRealtime) keyed by trace id
    @JvmField
    val startTimes = ConcurrentHashMap<String, Long>()

    @JvmStatic
    fun reportFlowEnd(traceId: String) {
        // remove takes the start out, so a second end for the same id finds no start.
        val start = startTimes.remove(traceId)
        // A start of 1000 with now at 1750 gives 750; a missing start gives 0, which is still
        // reported as success.
        val duration = start?.let { SystemClock.elapsedRealtime() - it } ?: 0L
        CyberEyeManager.reportMetric(
            MetricFactory.flowDuration(
                flowName = "flow_photo_picker",
                status = MetricFactory.Status2.SUCCESS,
                duration = duration
            )
        )
    }
}
