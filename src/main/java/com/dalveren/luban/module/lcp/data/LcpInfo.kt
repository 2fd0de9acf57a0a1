/*
 * Holds the lifecycle timestamps, flags and strings of one LCP event, with event type 1020 by
 * default. LcpPbInfo copies most of these into a report metric, and extraConfig ties the event to
 * the lcpMonitor sampling config.
 */
package com.dalveren.luban.module.lcp.data

import com.dalveren.luban.api.lcp.LcpEventModel
import com.dalveren.luban.ccms.BaseSampleCcmsConfig
import com.dalveren.luban.ccms.CcmsApmConfig

data class LcpInfo(val eventType: Int = 1020) : LcpEventModel() {
    var onStartTime: Long = 0L
    var onResumeTime: Long = 0L
    var isLayout: Boolean = false
    var firstDraw: Long = 0L
    var onFocusWindowChange: Long = 0L
    var hasReported = false
    var routerInfo: RouterInfo? = null

    var firstReported = true
    var firstReportedInForeground = true
    var screenshotImageString: String = ""
    var dreBundleVersion: String = ""
    var eventId: String = ""

    override val extraConfig: BaseSampleCcmsConfig?
        get() = CcmsApmConfig.lcpMonitor
}
