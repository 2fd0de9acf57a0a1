/*
 * Sends login, flow, page and API telemetry to CyberEyeManager as metrics. Counter helpers report
 * one event straight away. The timing pairs (startFlow/endFlow,
 * startAutoLoginFlow/endAutoLoginFlow, startPathTiming/endPathTiming) store a start time from the
 * monotonic clock in a ConcurrentHashMap. The matching end call removes that entry and reports the
 * elapsed milliseconds. An end call with no stored start reports nothing, so each start yields at
 * most one duration. Flow context such as the current flow id, category, source and error reason
 * sits in public fields for callers to set.
 */
package com.dalveren.app.e2ereporting

import android.os.SystemClock
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.record.Metric
import com.ixbevo.cybereye.utils.MetricFactory
import java.util.concurrent.ConcurrentHashMap

object FlowReporter {
    var loginStartTime: Long = 0

    var loginEndTime: Long = 0

    /** Wall-clock time of the last flow start (startFlow, startFlowWithType); DdlHandler reports its parse duration from it. */
    @Volatile
    var lastFlowTime: Long = System.currentTimeMillis()


    // ==== Timing maps ====
    internal val startTimes = ConcurrentHashMap<String, Long>()      // path API timing
    /**
     * The key is the flow name alone, so each name has one open timing at a time. A second start
     * for any flow other than "login" overwrites the earlier start time.
     */
    internal val flowStartTimes = ConcurrentHashMap<String, Long>()  // flow timing
    private val pageStartTimes = ConcurrentHashMap<String, Long>()
    /**
     * One-shot gate: true until the first startAutoLoginFlow. Nothing here sets it back, so later
     * starts in the same process are ignored.
     */
    private var autoLoginPending = true
    /**
     * Serves as the metric name and also as the suffix of the auto-login timing key.
     */
    private val autoLoginDurationKey = "n_auto_login_flow_duration"
    private val basePendingKey = "n_base_pending_record"
    @JvmStatic
    var flowType: LoginFlowType = LoginFlowType.UNKNOWN
    // 当前 Login Flow
    @JvmField
    var currentFlowId: String = ""
    var currentCategory: VerifyMethod = VerifyMethod.UNKNOWN
    var currentSource: String = "unknown"
    /** The reason of the flow error being handled ("spp_token_expired" while a token expiry is). */
    var errorReason: String? = null

    /*
    ================================================================================================
    * BASIC REPORT HELPERS
    */
    /**
     * Page View Counter
     */
    @JvmStatic
    fun reportPageView(pageName: String, pageType: String?, source: String?) {
        CyberEyeManager.reportMetric(
            MetricFactory.pageViewTotal(
                pageName,
                pageType,
                source
            )
        )
    }

    /**
     * The duration is reported as given by the caller. pageType goes in as the flow name and
     * source as the related flow.
     */
    fun reportPageDuration(duration: Long, pageName: String, pageType: String?, source: String?){
        CyberEyeManager.reportMetric(
            MetricFactory.firstScreenDuration(
                screenName = pageName,
                duration = duration,
                flowName = pageType,
                relatedFlow = source,
                labels = LabelMap()
            )
        )
    }

    // ======== Flow types ======== //

    @JvmStatic
    fun reportFlowEvent(
        flowName: String,
        event: String,
        others: String?
    ) {
        CyberEyeManager.reportMetric(
            MetricFactory.flowEventTotal(
                flowName = flowName,
                event = event,
                relatedFlow = others,
                labels = LabelMap()
            )
        )
    }
    /** reportFlowEvent under the short name callers use. */
    @JvmStatic
    fun report(flowName: String, event: String, others: String?) = reportFlowEvent(flowName, event, others)

    // 如果调用的时候是已经有了labels
    fun reportFlowEventWithLabels(
        flowName: String,
        event: String,
        others: String?,
        labels: LabelMap
    ) {
        CyberEyeManager.reportMetric(
            MetricFactory.flowEventTotal(
                flowName = flowName,
                event = event,
                relatedFlow = others,
                labels = labels
            )
        )
    }

    fun reportFlowEventWithType(
        flowName: String,
        event: String,
        others: String?,
        type: String?
    ) {
        // The metric is built by name, not through MetricFactory, so that it can carry the extra
        // "type" label.
        CyberEyeManager.reportMetric(
            Metric(
                "n_base_flow_event_total",
                LabelMap().apply {
                    put("flow", flowName)
                    put("event", event)
                    put("related_flow", others)
                    put("type", type)
                }
            )
        )
    }

    /**
     * The status travels as a label on a flow event, with no related flow.
     */
    fun reportFlowStatus(flowName: String, event: String, status: MetricFactory.Status2) {
        val params = LabelMap().apply {
            put(
                "status",
                status.value
            )
        }
        reportFlowEventWithLabels(flowName, event, null, params)
    }

    /*
    ================================================================================================
    * Flow Timing (startFlow / endFlow)
    */
    @JvmStatic
    fun startFlow(flow: String, others: String?) {
        // A repeated login start while one is open is only counted as a restart. The first start
        // time is kept, so the login duration runs from the first start.
        if (flow == "login" && flowStartTimes[flow] != null) {
            reportFlowEvent("login", "shopee_login_activity_restart", "shopee_login")
            return
        }
        // elapsedRealtime is monotonic, so durations are not skewed by wall-clock changes.
        // lastFlowTime below uses the wall clock instead.
        flowStartTimes[flow] = SystemClock.elapsedRealtime()
        lastFlowTime = System.currentTimeMillis()
        CyberEyeManager.reportMetric(
            MetricFactory.flowStartTotal(
                flow,
                others
            )
        )
    }

    fun startFlowWithType(flow: String, type: String) {
        if (flow == "login" && flowStartTimes[flow] != null) {
            // Same restart guard as startFlow, with the type attached to the restart event.
            reportFlowEventWithType("login", "shopee_login_activity_restart", "shopee_login",type)
            return
        }
        flowStartTimes[flow] = SystemClock.elapsedRealtime()
        lastFlowTime = System.currentTimeMillis()
        // The type only labels the restart event; the start counter is reported with no related
        // flow.
        CyberEyeManager.reportMetric(
            MetricFactory.flowStartTotal(
                flow,
                null
            )
        )
    }
    @JvmStatic
    fun endFlow(flowName: String, status: MetricFactory.Status2, others: String?) {
        // remove both reads and clears the start, so a second endFlow for the same name returns
        // without reporting.
        val start = flowStartTimes.remove(flowName) ?: return
        // Start at 10000 ms and end at 12500 ms give a reported duration of 2500.
        val duration = SystemClock.elapsedRealtime() - start
        CyberEyeManager.reportMetric(
            MetricFactory.flowDuration(
                flowName,
                status,
                duration,
                others
            )
        )
    }

    // 需要额外增加其他Tags的时候使用
    @JvmStatic
    fun endFlowWithLabels(flowName: String, status: MetricFactory.Status2, others: String?, labels: LabelMap) {
        // Same timing as endFlow, with the caller's extra labels added to the duration metric.
        val start = flowStartTimes.remove(flowName) ?: return
        val duration = SystemClock.elapsedRealtime() - start
        CyberEyeManager.reportMetric(
            MetricFactory.flowDuration(
                flowName,
                status,
                duration,
                others,
                labels
            )
        )
    }

    fun endFlowWithStatus(flowName: String, status: MetricFactory.Status2, others: String?) {
        val start = flowStartTimes.remove(flowName) ?: return
        val duration = SystemClock.elapsedRealtime() - start
        // Reports under its own metric name, with flow, status and related_flow labels, instead of
        // flowDuration.
        CyberEyeManager.reportMetric(
            MetricFactory.eventDuration(
                "n_dynamic_feature_flow_duration",
                duration,
                LabelMap().apply {
                    put("flow",flowName)
                    put("status",status.value)
                    put("related_flow", others)
                }
            )
        )
    }

    @JvmStatic
    fun reportFlowError(error: String, others: String?) {
        val labels = LabelMap().apply {
            // The flow label is always "navigation_tab", whatever flow the caller is in.
            put("flow", "navigation_tab")
            put("code", error)
        }
        labels["related_flow"] = others
        CyberEyeManager.reportMetric(
            MetricFactory.eventCounter(
                labels,
                "n_base_flow_error_total"
            )
        )
    }

    /** reportFlowResult under the name the activation callback uses. */
    @JvmStatic
    fun reportError(errorCode: Int, flowName: String, pid: String?) = reportFlowResult(errorCode, flowName, pid)

    /** endFlow under the name the activation callback uses. */
    @JvmStatic
    fun reportSuccess(flowName: String, status: MetricFactory.Status2, others: String?) = endFlow(flowName, status, others)

    /** endFlow under the name the captcha callback uses. */
    @JvmStatic
    fun report(flowName: String, status: MetricFactory.Status2, others: String?) = endFlow(flowName, status, others)

    @JvmStatic
    fun reportFlowResult(errorCode: Int, flowName: String, pid: String?) {
        // Counts an error for the flow, labelled with the numeric code and the pid as the related
        // flow.
        CyberEyeManager.reportMetric(
            MetricFactory.flowErrorTotal(
                errorCode,
                LabelMap(),
                flowName,
                pid
            )
        )
    }
    /**
     * Start Auto Login timing, only the first call is timed
     */
    @JvmStatic
    fun startAutoLoginFlow(key: String) {
        if (!autoLoginPending) return
        autoLoginPending = false
        // A key "abc" gives the timing key "abcn_auto_login_flow_duration".
        val path = "${key}${autoLoginDurationKey}"
        startTimes[path] = SystemClock.elapsedRealtime()
    }

    fun endAutoLoginFlow(key: String) {
        // Needs the same key as the start. The metric carries no labels, so the key prefix does
        // not reach the report.
        val path = "$key$autoLoginDurationKey"
        val start = startTimes.remove(path) ?: return
        val duration = SystemClock.elapsedRealtime() - start
        CyberEyeManager.reportMetric(
            MetricFactory.eventDuration(
                autoLoginDurationKey,
                duration,
                LabelMap()
            )
        )
    }

    /*
    ================================================================================================
    * API PATH TIMING (startPathTiming / endPathTiming)
    */
    fun startPathTiming(key: String, path: String, direction: String?, flowId: String?) {
        val startTime = SystemClock.elapsedRealtime()
        // The key joins key, path and direction. A null direction becomes the text "null", so
        // start and end must pass the same direction, null included.
        startTimes["$key$path$direction"] = startTime
        CyberEyeManager.reportMetric(
            MetricFactory.apiRequestTotal(
                path,
                direction,
                flowId,
                LabelMap()
            )
        )
    }

    fun endHttpTiming(
        traceId: String,
        path: String,
        status: String,
        errorCode: String
    ) {
        // Fixes the direction to "HTTP", so only a start made with direction "HTTP" and the same
        // traceId and path will match.
        endPathTiming(
            traceId,
            path,
            status,
            errorCode,
            "HTTP",
            null
        )
    }

    fun endPathTiming(
        key: String,
        path: String,
        status: String,
        code: String,
        direction: String?,
        flowId: String?
    ) {
        val timingKey = "$key$path$direction"
        // With no matching start, no duration is reported, although the request was already
        // counted at start.
        val start = startTimes.remove(timingKey) ?: return

        val duration = SystemClock.elapsedRealtime() - start
        CyberEyeManager.reportMetric(
            MetricFactory.apiDurationMetric(
                path,
                duration,
                status,
                code,
                direction,
                flowId,
                LabelMap()
            )
        )
    }
}
