/*
 * Converts WebPerfData into a LabelMap and sends it to CyberEyeManager, either as a duration
 * metric or as an error metric. Both paths first skip data rejected by the home-source filter.
 */
package com.dalveren.app.ui.webview.perf

import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.record.Metric

object WebPerfReporter {

    private fun fillRecord(record: LabelMap, data: WebPerfData) {
        record["event"] = data.event
        record["last_url"] = data.url
        record["entry_url"] = data.originalUrl
        record["area_rate"] = data.areaRate.toString()
        record["first_entry"] = data.firstEntry.toString()
        record["entry_source"] = data.entrySource
    }

    /**
     * Returns true when the data must be skipped, that is when the home-only flag is on and
     * entrySource is not "HOME". Callers return early on true.
     */
    private fun isReportable(data: WebPerfData): Boolean {
        return WebPerfMonitor.onlyReportHomeSource && data.entrySource != "HOME"
    }

    fun reportDuration(data: WebPerfData, duration: Long) {
        // Zero or negative durations are never sent.
        if (duration <= 0) return
        if (isReportable(data)) return
        val record = LabelMap().also { fillRecord(it, data) }
        CyberEyeManager.reportMetric(Metric(
            "n_depplink_flow_duration",
            record,
            duration
        ))
    }

    fun reportError(data: WebPerfData, error: String) {
        if (isReportable(data)) return
        val record = LabelMap().also { fillRecord(it, data) }
        // Overwrites the event that fillRecord set, so the caller's event label never reaches the
        // error metric; code is always "-1".
        record["event"] = "ERROR"
        record["error_msg"] = error
        record["code"] = "-1"
        CyberEyeManager.reportMetric(Metric("n_web_flow_total", record))
    }
}
