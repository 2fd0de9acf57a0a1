/*
 * Fixed log text for when dismissTask runs after monitoring has already stopped.
 */
package com.dalveren.luban.module.litewindow.business

/** waitForActivityFocus, stop monitor, reason:dismiss */
internal object StopDismissMessage : () -> String {
    override fun invoke(): String {
        return "waitForActivityFocus, stop monitor, reason:dismiss"
    }
}
