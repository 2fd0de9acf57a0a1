package com.dalveren.shopeetracker.utils

import com.dalveren.monitor.network.model.BaseRecord
import com.dalveren.monitor.network.model.CronetMetricsData
import com.dalveren.monitor.network.model.HttpTimingMetric
import com.dalveren.shopeetracker.ShopeeTracker
import java.util.UUID
import java.util.regex.Pattern
import kotlin.random.Random

/**
 * Checks and conversion for the HTTP timing records (type 3) that HttpMetricsReporter forwards.
 * The sampling rate (0..1) and the URL patterns come from the APM config; until one is set, no
 * request is sampled.
 */
object HttpMetricUtils {
    @Volatile
    @JvmStatic
    var httpSamplingRate: Double = 0.0

    @Volatile
    @JvmStatic
    var urlPatterns: List<Pattern> = emptyList()

    /**
     * Records are skipped while the tracker is not initialised: the record's payload reads its
     * context and metadata.
     */
    @JvmStatic
    fun shouldSkip(): Boolean {
        return !ShopeeTracker.isInitialized()
    }

    @JvmStatic
    fun isHitHttpSamplingRate(): Boolean {
        val rate = httpSamplingRate
        if (rate <= 0.0) {
            return false
        }
        return rate >= 1.0 || Random.nextDouble() < rate
    }

    /**
     * True when any configured pattern finds a match in the URL.
     */
    @JvmStatic
    fun isPatternMatch(url: String): Boolean {
        return urlPatterns.any { it.matcher(url).find() }
    }

    /**
     * receiveResult is "1" for a request that finished, as the Cronet callback sets it.
     */
    @JvmStatic
    fun convertCronetToHttp(data: CronetMetricsData): BaseRecord {
        val metric = HttpTimingMetric()
        metric.endpoint = data.requestUrl
        metric.dnsLookupStart = data.domainLookupStartTime
        metric.dnsLookupEnd = data.domainLookupEndTime
        metric.remoteAddress = data.remoteIp
        metric.connectStart = data.connectStartTime
        metric.connectEnd = data.connectEndTime
        metric.secureConnectStart = data.secureConnectionStartTime
        metric.secureConnectEnd = data.secureConnectionEndTime
        metric.requestStart = data.requestStartTime
        metric.requestEnd = data.requestEndTime
        metric.responseStart = data.responseStartTime
        metric.responseEnd = data.responseEndTime
        metric.dataSize = data.taskBytesReceived
        metric.statusCode = data.statusCode
        metric.success = data.receiveResult == "1"
        metric.header = data.responseHeader
        metric.uuid = UUID.randomUUID().toString()
        try {
            metric.networkProviderCode = NetworkUtils.getNetworkOperator(ShopeeTracker.getInstance().context)
        } catch (e: Exception) {
            Logger.error(e)
        }
        return metric
    }
}
