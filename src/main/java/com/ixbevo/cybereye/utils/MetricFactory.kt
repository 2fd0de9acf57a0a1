/*
 * Builds Metric records under fixed metric names from the details of a call. Most methods write
 * their labels into the LabelMap they are given and then pass that same map to the Metric. As a
 * result, the caller's map is changed and shared with the result, and keys already in it are
 * overwritten. Duration builders set the value, while the counters (the names ending in total,
 * plus eventCounter) leave it null. A null argument is stored as a key with a null value rather
 * than being left out.
 */
package com.ixbevo.cybereye.utils

import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.record.Metric

object MetricFactory {
    /**
     * Shares the name n_base_api_duration with apiActionDurationMetric. This builder adds flow
     * labels where the other adds method and error_code.
     */
    fun apiDurationMetric(
        path: String,
        duration: Long,
        status: String,
        code: String,
        flowName: String?,
        relatedFlow: String?,
        labels: LabelMap,
    ): Metric {
        labels["path"] = path
        labels["status"] = status
        labels["code"] = code
        labels["flow"] = flowName
        labels["related_flow"] = relatedFlow
        return Metric(
            "n_base_api_duration", labels, duration
        )
    }

    /**
     * Shares its name with apiActionRequestTotal, and the two are told apart by flow labels versus
     * url and method.
     */
    fun apiRequestTotal(path: String, flowName: String?, relatedFlow: String?, labels: LabelMap): Metric {
        labels["path"] = path
        labels["flow"] = flowName
        labels["related_flow"] = relatedFlow
        return Metric(
            "n_base_api_request_total", labels
        )
    }

    /**
     * Counter of requests of one API action (for example a token refresh), named by its path, with
     * the URL and the method they went to. A null URL is stored as a key with a null value.
     */
    fun apiActionRequestTotal(action: String, url: String?, method: String, labels: LabelMap): Metric {
        labels["path"] = action
        labels["url"] = url
        labels["method"] = method
        return Metric(
            "n_base_api_request_total", labels
        )
    }

    /**
     * Duration of one API action with its status, HTTP code and, where there is one, error code.
     */
    fun apiActionDurationMetric(
        action: String,
        duration: Long,
        status: String,
        http: String,
        method: String,
        errorCode: String?,
        labels: LabelMap,
    ): Metric {
        labels["path"] = action
        labels["status"] = status
        labels["code"] = http
        labels["method"] = method
        labels["error_code"] = errorCode
        return Metric(
            "n_base_api_duration", labels, duration
        )
    }

    /**
     * Adds no labels of its own, and the event name becomes the metric name.
     */
    fun eventDuration(eventName: String, duration: Long, labels: LabelMap): Metric {
        return Metric(eventName, labels, duration)
    }

    fun firstScreenDuration(
        screenName: String,
        duration: Long,
        flowName: String?,
        relatedFlow: String?,
        labels: LabelMap
    ): Metric {
        labels["flow"] = flowName
        labels["name"] = screenName
        labels["related_flow"] = relatedFlow
        return Metric(
            "n_base_first_screen_duration",
            labels, duration
        )
    }

    /**
     * The default LabelMap is created anew on each call, so callers that omit it get a map of
     * their own.
     */
    fun flowDuration(
        flowName: String,
        status: Status2,
        duration: Long,
        relatedFlow: String? = null,
        labels: LabelMap = LabelMap()
    ): Metric {
        labels["flow"] = flowName
        // Stores the enum's lowercase string; for example, Status2.CANCEL becomes "cancel".
        labels["status"] = status.value
        labels["related_flow"] = relatedFlow
        return Metric(
            "n_base_flow_duration", labels,
            duration
        )
    }

    fun flowErrorTotal(errorCode: Int, labels: LabelMap, flowName: String, relatedFlow: String?) : Metric {
        labels["flow"] = flowName
        // The Int code is stored as its decimal string; for example, 404 becomes "404".
        labels["code"] = errorCode.toString()
        labels["related_flow"] = relatedFlow
        return Metric(
            "n_base_flow_error_total", labels
        )
    }

    fun flowEventTotal(flowName: String, event: String, relatedFlow: String?, labels: LabelMap) : Metric {
        labels["flow"] = flowName
        labels["event"] = event
        labels["related_flow"] = relatedFlow
        return Metric(
            "n_base_flow_event_total", labels
        )
    }

    /**
     * Passes no value, so the metric is a counter with a null value.
     */
    fun flowStartTotal(flowName: String, relatedFlow: String? = null, labels: LabelMap = LabelMap()): Metric {
        labels["flow"] = flowName
        labels["related_flow"] = relatedFlow
        return Metric(
            "n_base_flow_start_total", labels
        )
    }

    fun pageViewTotal(
        pageName: String,
        flowName: String? = null,
        relatedFlow: String? = null,
        labels: LabelMap = LabelMap()
    ): Metric {
        labels["name"] = pageName
        labels["flow"] = flowName
        labels["related_flow"] = relatedFlow
        return Metric(
            "n_base_page_view_total", labels
        )
    }


    /**
     * A counter under a name chosen by the caller, with the labels passed through untouched.
     */
    fun eventCounter(labels: LabelMap, eventName: String) = Metric(eventName, labels)

    /**
     * The fixed outcome strings that flowDuration writes to the status label.
     */
    enum class Status2(val value: String) {
        SUCCESS("success"),
        FAIL("fail"),
        CANCEL("cancel"),
    }
}
