package com.dalveren.luban.module.litewindow.business

/** waitForActivityFocus, stop monitor */
internal object StopMonitorMessage : () -> String {
    /**
     * Logged after the stop reason, when the focus wait ends without showing a window.
     */
    override fun invoke(): String {
        return "waitForActivityFocus, stop monitor"
    }
}
