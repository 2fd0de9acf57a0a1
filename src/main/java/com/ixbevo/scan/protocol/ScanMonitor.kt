package com.ixbevo.scan.protocol

/**
 * Receives a scan session's metrics once, when CaptureController flushes them.
 */
interface ScanMonitor {
    fun onMetricsReady(metrics: HmsScanMetrics)
}
