/*
 * Turns one WebViewPerfData snapshot into performance telemetry for a WebView page load. logReport
 * copies its identity, flag and timestamp fields into a string-keyed LabelMap and derives elapsed
 * times from pairs of timestamps. It then writes the same values as sectioned multi-line text
 * through AppLogger and hands nine of the durations to reportDuration. reportDuration sends each
 * positive duration to CyberEyeManager as a Metric named n_depplink_flow_duration, with the
 * measurement named in the event label. durationBetween and durationText share one validity rule,
 * so a pair that yields -1 as a number also prints as "-1".
 */
package com.dalveren.app.ui.webview.perfV2

import com.ixtefen.android.appkit.logging.AppLogger
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.record.Metric

/**
 * Holds no state of its own; every call works only from the WebViewPerfData passed in, so reports
 * for different sessions do not affect each other.
 */
object WebViewPerfReporter {

    /**
     * Makes three passes over the same snapshot in a fixed order: label map, log text, then metric
     * reporting. Each duration is recomputed in every pass from the same fields, so a new duration
     * has to be added to each pass separately to stay consistent across label, log and metric.
     */
    fun logReport(perf: WebViewPerfData) {
        // Every value put here is a String: booleans and numbers go through toString, and
        // durations come from durationText, so an invalid duration appears as the text "-1" rather
        // than being left out.
        val commonFields = LabelMap().apply {
            // === 公共字段 ===
            put("session_id", perf.sessionId)
            put("page_url", perf.pageUrl)
            put("entry_url", perf.entryUrl)
            put("last_url", perf.lastUrl)
            put("first_entry", perf.firstEntry.toString())
            put("entry_source", perf.entrySource)
            put("biz_id", perf.bizId)
            put("offline_bundle", perf.offlineBundle)
            put("error_msg", perf.errorMsg)
            put("is_reuse", perf.isReuse.toString())
            put("is_main_doc", perf.isMainDoc.toString())
            put("is_banned_package", perf.isBannedPackage.toString())
            put("hit_offline_main_doc", perf.hitOfflineMainDoc.toString())
            put("is_offline_package_installed", perf.isOfflinePackageInstalled.toString())
            put("is_prerender", perf.isPrerender.toString())
            put("is_webview_hide", perf.isWebViewHide.toString())
            put("is_webview_destroying_report", perf.isWebViewDestroyingReport.toString())
            // 数据有效性
            put("has_fp_data", perf.hasFpData.toString())
            put("has_fcp_data", perf.hasFcpData.toString())
            put("has_lcp_data", perf.hasLcpData.toString())
            put("has_navigation_start", perf.hasNavigationStart.toString())
            put("user_id", perf.userId)
            put("device_id", perf.deviceId)
            put("region", perf.region)
            put("language", perf.language)
            put("device_model", perf.deviceModel)
            put("os_version", perf.osVersion)
            put("network_type", perf.networkType)
            put("webview_version", perf.webviewVersion)
            put("webview_type", perf.webviewType)
            put("app_version", perf.appVersion)
            put("platform", perf.platform)

            // === 时间戳 ===
            put("user_click_time", perf.userClickTime.toString())
            put("container_create_time", perf.containerCreateTime.toString())
            put("container_finish_time", perf.containerFinishTime.toString())
            put("webview_finish_time", perf.webViewFinishTime.toString())
            put("start_load_url_time", perf.startLoadUrlTime.toString())
            put("page_start_time", perf.pageStartTime.toString())
            put("page_finish_time", perf.pageFinishTime.toString())
            put("js_inject_time", perf.jsInjectTime.toString())
            put("navigation_start_time", perf.navigationStart.toString())
            put("fp_time", perf.fpTime.toString())
            put("fcp_time", perf.fcpTime.toString())
            put("lcp_time", perf.lcpTime.toString())
            put("lcp_entry_size", perf.lcpEntrySize.toInt().toString())
            put("lcp_area_rate", perf.lcpAreaRate.toString())

            // === Duration (12 个，端侧计算) ===
            put("container_create_from_click_cost", durationText(perf.containerCreateTime, perf.userClickTime))
            put("pageFinish_from_container_cost", durationText(perf.pageFinishTime, perf.containerCreateTime))
            put("container_create_cost", durationText(perf.containerFinishTime, perf.containerCreateTime))
            put("webview_finish_from_container_cost", durationText(perf.webViewFinishTime, perf.containerCreateTime))
            put("pageFinish_from_pageStart_cost", durationText(perf.pageFinishTime, perf.pageStartTime))
            put("loadUrl_from_container_cost", durationText(perf.startLoadUrlTime, perf.containerCreateTime))
            put("ttfb_cost", durationText(perf.pageStartTime, perf.startLoadUrlTime))
            put("pageStart_from_navigationStart_cost", durationText(perf.pageStartTime, perf.navigationStart))
            // Measured from page finish to JS injection, so an injection time earlier than page
            // finish gives a negative difference and therefore "-1".
            put("js_inject_cost", durationText(perf.jsInjectTime, perf.pageFinishTime))
            put("fp_cost", durationText(perf.fpTime, perf.navigationStart))
            put("fcp_cost", durationText(perf.fcpTime, perf.navigationStart))
            put("lcp_cost", durationText(perf.lcpTime, perf.navigationStart))

            // === 容器+前端 Duration ===
            put("w_fp_cost", durationText(perf.fpTime, perf.containerCreateTime))
            put("w_fcp_cost", durationText(perf.fcpTime, perf.containerCreateTime))
            put("w_lcp_cost", durationText(perf.lcpTime, perf.containerCreateTime))

            // === offline_fields ===
            put("biz_id", perf.bizId)
            put("biz_version", perf.bizVersion)
            put("offline_bundle", perf.offlineBundle)
            // is_banned_package 已在上面定义
            // is_main_doc 已在上面定义
            // hit_offline_main_doc 已在上面定义

            put("cdn_details", perf.cdnDetails)
        }

        // 打印完整的上报字段
        val sb = StringBuilder()
        // The text uses the label keys but regroups the offline-package flags under their own
        // section and leaves out platform and webview_type.
        sb.appendLine("===== WebViewPerf Report [${perf.sessionId}] =====")
        sb.appendLine("  [公共字段]")
        sb.appendLine("    session_id = ${perf.sessionId}")
        sb.appendLine("    page_url = ${perf.pageUrl}")
        sb.appendLine("    entry_url = ${perf.entryUrl}")
        sb.appendLine("    last_url = ${perf.lastUrl}")
        sb.appendLine("    first_entry = ${perf.firstEntry}")
        sb.appendLine("    entry_source = ${perf.entrySource}")
        sb.appendLine("    error_msg = ${perf.errorMsg}")
        sb.appendLine("    is_reuse = ${perf.isReuse}")
        sb.appendLine("    is_prerender = ${perf.isPrerender}")
        sb.appendLine("    is_webview_hide = ${perf.isWebViewHide}")
        sb.appendLine("    is_webview_destroying_report = ${perf.isWebViewDestroyingReport}")
        sb.appendLine("  [数据有效性]")
        sb.appendLine("    has_fp_data = ${perf.hasFpData}")
        sb.appendLine("    has_fcp_data = ${perf.hasFcpData}")
        sb.appendLine("    has_lcp_data = ${perf.hasLcpData}")
        sb.appendLine("    has_navigation_start = ${perf.hasNavigationStart}")
        sb.appendLine("    user_id = ${perf.userId}")
        sb.appendLine("    device_id = ${perf.deviceId}")
        sb.appendLine("    region = ${perf.region}")
        sb.appendLine("    language = ${perf.language}")
        sb.appendLine("    device_model = ${perf.deviceModel}")
        sb.appendLine("    os_version = ${perf.osVersion}")
        sb.appendLine("    network_type = ${perf.networkType}")
        sb.appendLine("    webview_version = ${perf.webviewVersion}")
        sb.appendLine("    app_version = ${perf.appVersion}")
        sb.appendLine("  [时间戳]")
        sb.appendLine("    user_click_time = ${perf.userClickTime}")
        sb.appendLine("    container_create_time = ${perf.containerCreateTime}")
        sb.appendLine("    container_finish_time = ${perf.containerFinishTime}")
        sb.appendLine("    webview_finish_time = ${perf.webViewFinishTime}")
        sb.appendLine("    start_load_url_time = ${perf.startLoadUrlTime}")
        sb.appendLine("    page_start_time = ${perf.pageStartTime}")
        sb.appendLine("    page_finish_time = ${perf.pageFinishTime}")
        sb.appendLine("    js_inject_time = ${perf.jsInjectTime}")
        sb.appendLine("    navigation_start_time = ${perf.navigationStart}")
        sb.appendLine("    fp_time = ${perf.fpTime}")
        sb.appendLine("    fcp_time = ${perf.fcpTime}")
        sb.appendLine("    lcp_time = ${perf.lcpTime}")
        // Uses the same toInt conversion as the label so both show the same integer, with a px²
        // unit appended only in the text.
        sb.appendLine("    lcp_entry_size = ${perf.lcpEntrySize.toInt()} px²")
        // The percent sign is added only here; the label carries the bare number.
        sb.appendLine("    lcp_area_rate = ${perf.lcpAreaRate}%")
        sb.appendLine("  [Native Duration]")
        sb.appendLine("    container_create_from_click_cost = ${durationText(perf.containerCreateTime, perf.userClickTime)} ms")
        sb.appendLine("    pageFinish_from_container_cost = ${durationText(perf.pageFinishTime, perf.containerCreateTime)} ms")
        sb.appendLine("    container_create_cost = ${durationText(perf.containerFinishTime, perf.containerCreateTime)} ms")
        sb.appendLine("    webview_finish_from_container_cost = ${durationText(perf.webViewFinishTime, perf.containerCreateTime)} ms")
        sb.appendLine("    pageFinish_from_pageStart_cost = ${durationText(perf.pageFinishTime, perf.pageStartTime)} ms")
        sb.appendLine("    loadUrl_from_container_cost = ${durationText(perf.startLoadUrlTime, perf.containerCreateTime)} ms")
        sb.appendLine("    ttfb_cost = ${durationText(perf.pageStartTime, perf.startLoadUrlTime)} ms")
        sb.appendLine("    pageStart_from_navigationStart_cost = ${durationText(perf.pageStartTime, perf.navigationStart)} ms")
        sb.appendLine("    js_inject_cost = ${durationText(perf.jsInjectTime, perf.pageFinishTime)} ms")
        sb.appendLine("  [前端 Duration]")
        sb.appendLine("    fp_cost = ${durationText(perf.fpTime, perf.navigationStart)} ms")
        sb.appendLine("    fcp_cost = ${durationText(perf.fcpTime, perf.navigationStart)} ms")
        sb.appendLine("    lcp_cost = ${durationText(perf.lcpTime, perf.navigationStart)} ms")
        sb.appendLine("  [容器+前端 Duration]")
        sb.appendLine("    w_fp_cost = ${durationText(perf.fpTime, perf.containerCreateTime)} ms")
        sb.appendLine("    w_fcp_cost = ${durationText(perf.fcpTime, perf.containerCreateTime)} ms")
        sb.appendLine("    w_lcp_cost = ${durationText(perf.lcpTime, perf.containerCreateTime)} ms")
        sb.appendLine("  [离线包]")
        sb.appendLine("    biz_id = ${perf.bizId}")
        sb.appendLine("    biz_version = ${perf.bizVersion}")
        sb.appendLine("    offline_bundle = ${perf.offlineBundle}")
        sb.appendLine("    is_banned_package = ${perf.isBannedPackage}")
        sb.appendLine("    is_main_doc = ${perf.isMainDoc}")
        sb.appendLine("    hit_offline_main_doc = ${perf.hitOfflineMainDoc}")
        sb.appendLine("    is_offline_package_installed = ${perf.isOfflinePackageInstalled}")
        sb.appendLine("    cdn_details = ${perf.cdnDetails}")
        sb.append("===== End Report =====")
        // The whole report goes out as a single log call prefixed with the object name, so the
        // sections stay together in the log output.
        AppLogger.log("WebViewPerfReporter ${sb.toString()}")

        // === 逐字段上报 n_depplink_flow_duration metric ===
        reportDuration("fp_cost", durationBetween(perf.fpTime, perf.navigationStart), perf)
        reportDuration("fcp_cost", durationBetween(perf.fcpTime, perf.navigationStart), perf)
        reportDuration("lcp_cost", durationBetween(perf.lcpTime, perf.navigationStart), perf)
        reportDuration("w_fp_cost", durationBetween(perf.fpTime, perf.containerCreateTime), perf)
        reportDuration("w_fcp_cost", durationBetween(perf.fcpTime, perf.containerCreateTime), perf)
        reportDuration("w_lcp_cost", durationBetween(perf.lcpTime, perf.containerCreateTime), perf)
        reportDuration("container_create_from_click_cost", durationBetween(perf.containerCreateTime, perf.userClickTime), perf)
        reportDuration("loadUrl_from_container_cost", durationBetween(perf.startLoadUrlTime, perf.containerCreateTime), perf)
        reportDuration("pageFinish_from_container_cost", durationBetween(perf.pageFinishTime, perf.containerCreateTime), perf)
    }

    /**
     * Sends one metric per call. The labels carry the event name plus entry and offline-package
     * context, but no page_url, user or device fields, so metrics can be grouped only by event,
     * entry path and these flags.
     */
    fun reportDuration(event: String, duration: Long, perf: WebViewPerfData) {
        // Skips both invalid pairs (-1) and zero-length durations. For example, fpTime equal to
        // navigationStart gives 0, which appears as "0" in the log and label map but is never sent
        // as a metric.
        if (duration <= 0) return
        val labels = LabelMap().apply {
            put("event", event)
            put("hit_offline_main_doc", perf.hitOfflineMainDoc.toString())
            put("is_offline_package_installed", perf.isOfflinePackageInstalled.toString())
            put("is_webview_destroying_report", perf.isWebViewDestroyingReport.toString())
            put("is_webview_hide", perf.isWebViewHide.toString())
            put("last_url", perf.lastUrl)
            put("entry_url", perf.entryUrl)
            put("first_entry", perf.firstEntry.toString())
            put("entry_source", perf.entrySource)
        }
        // The metric name is fixed; the distinct measurements are told apart only by the event
        // label set above.
        CyberEyeManager.reportMetric(
            Metric(
                name = "n_depplink_flow_duration",
                labels = labels,
                value = duration
            )
        )
    }

    /**
     * Returns end - start in the timestamps' own unit (the log prints it as ms), or -1 when either
     * timestamp is not positive or end precedes start. Examples: (1500, 1200) gives 300; (0, 1200)
     * gives -1; (1100, 1200) gives -1. With both values positive, the subtraction cannot overflow
     * a Long.
     */
    fun durationBetween(end: Long, start: Long): Long {
        return if (end > 0 && start > 0 && (end - start) >= 0) end - start else -1
    }

    /**
     * Applies the same rule as durationBetween but returns text, so for any pair its result equals
     * durationBetween(end, start).toString().
     */
    fun durationText(end: Long, start: Long): String {
        return if (end > 0 && start > 0 && (end - start) >= 0) (end - start).toString() else "-1"
    }
}
