/*
 * Filters Cronet request metrics through four gates in order: the strategy check, the skip flag,
 * the HTTP sampling rate and the URL pattern. A request that passes all four is converted into a
 * BaseRecord and queued as a FireEventRunnable on the data executor. onResponse repeats the
 * strategy check, so records passed to it directly are gated as well, and it drops null records.
 */
package com.dalveren.monitor.network

import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.monitor.network.model.BaseRecord
import com.dalveren.monitor.network.model.CronetMetricsData
import com.dalveren.shopeetracker.eventhandler.EventLogger
import com.dalveren.shopeetracker.manager.ExecutorsManager
import com.dalveren.shopeetracker.utils.HttpMetricUtils

class HttpMetricsReporter : NetworkEventListener {
    override fun onRequest(cronetMetricsData: CronetMetricsData) {
        // Check config to decide upload
        if (!EventLogger.validateStrategy(3)) {
            return
        }
        if (HttpMetricUtils.shouldSkip()) {
            return
        }
        // Check sampling rate
        if (!HttpMetricUtils.isHitHttpSamplingRate()) {
            return
        }
        // A missing URL is matched as an empty string instead of being rejected here.
        val requestUrl = cronetMetricsData.requestUrl ?: ""
        if (!HttpMetricUtils.isPatternMatch(requestUrl)) {
            return
        }
        onResponse(HttpMetricUtils.convertCronetToHttp(cronetMetricsData))
    }

    override fun onResponse(httpRequestData: BaseRecord?) {
        // Skip the transaction if required data is missing
        if (httpRequestData == null) {
            return
        }
        if (!EventLogger.validateStrategy(3)) {
            return
        }
        val pool = ExecutorsManager.getDataService()
        ExecutorProxy.executeOn(FireEventRunnable(httpRequestData), pool)
    }
}
