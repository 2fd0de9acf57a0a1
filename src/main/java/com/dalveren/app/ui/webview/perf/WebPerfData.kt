/*
 * Mutable label set for one web performance event, built by WebPerfMonitor and read by
 * WebPerfReporter.
 */
package com.dalveren.app.ui.webview.perf

data class WebPerfData(
    var event: String = "",
    var url: String = "",
    var originalUrl: String = "",
    var firstEntry: Int = 0,
    var areaRate: Int = 0,
    var entrySource: String = "HOME"
)
