package com.dalveren.app.e2ereporting

import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.record.Metric

/**
 * Fills the QR scan flow metric (QrScanReporter.reportQrScanFlow) with the time in ms from
 * the application's start to the scan tab click, typed fromAppCreate.
 */
class QrScanFromAppCreateEvent(private val duration: Long) : ((Metric, LabelMap) -> Unit) {
    override fun invoke(metric: Metric, params: LabelMap) {
        metric.value = duration
        params.apply {
            put("flow", "scanQrCode")
            put("type", "fromAppCreate")
            // Read when the metric is reported, not when the event is created.
            put("status", QrScanReporter.rnStatus.status)
        }
    }
}
