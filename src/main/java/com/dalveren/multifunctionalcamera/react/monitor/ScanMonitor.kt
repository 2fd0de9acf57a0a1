/*
 * Owns one ScanMetrics and a list of Long values in scanTimes. It sends the metrics to the
 * optional listener once, on finish, and computes nearest-rank percentiles over scanTimes.
 */
package com.dalveren.multifunctionalcamera.react.monitor

import com.google.android.play.core.assetpacks.d1
import java.util.Collections
import kotlin.math.ceil

class ScanMonitor(val listener: MonitorCallback?) {
    val metrics = ScanMetrics()
    val scanTimes = mutableListOf<Long>()

    fun finish() {
        // Because of the isReported guard, repeat calls send nothing. The first call sets
        // scanError to 2 and the finish time, then marks the metrics reported even when there is
        // no listener.
        if (metrics.isReported) return

        metrics.scanError = 2
        metrics.finishScanTime = System.currentTimeMillis()
        metrics.markReported()
        listener?.report(metrics)
    }

    fun recordScan() {
        // Once j_2 on d1 has been set true, later calls, including those from other monitors, no
        // longer mark firstScan.
        if (!metrics.isIgnoredMetrics && !d1.j_2) {
            metrics.markFirstScan()
            d1.j_2 = true
        }
        metrics.startCameraTime = System.currentTimeMillis()
    }

    fun percentile(percentile: Int) = try {
        if (scanTimes.isEmpty()) {
            -1L
        } else {
            val list = scanTimes.toMutableList()
            if (list.size > 1) {
                Collections.sort(list)
            }
            // The index is ceil(p/100*n)-1; for example, p=90 and n=5 give ceil(4.5)-1=4, the
            // largest value. When p is 0, or so large that the index is out of range, getOrNull
            // returns null and the first (smallest) value is used.
            list.getOrNull(ceil(percentile / 100.0 * list.size.toDouble()).toInt() - 1) ?: list[0]
        }
    } catch (ex: Exception) {
        -1L
    }
}
