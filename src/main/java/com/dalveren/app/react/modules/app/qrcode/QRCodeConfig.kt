package com.dalveren.app.react.modules.app.qrcode

import com.dalveren.multifunctionalcamera.function.BarcodeScanFunction
import com.dalveren.multifunctionalcamera.react.monitor.MonitorCallback

/**
 * The scan listener and the metrics monitor shared by every camera scanner view, each made on
 * first use.
 */
object QRCodeConfig {
    /** Logs each scan batch's frame timings. */
    @JvmStatic
    val scanFunction: Lazy<BarcodeScanFunction.ScanEventListener> = lazy { ScanBatchLogger() }

    /** Reports the scan metrics. */
    @JvmStatic
    val monitor: Lazy<MonitorCallback> = lazy { ScanMonitor() }
}
