/*
 * Turns Cronet's report for each finished request into a NetWorkMetrics record and broadcasts it
 * as JSON. When a request completes, the listener takes the NetWorkMetrics object carried as the
 * request's first annotation. It copies wall-clock timings, byte counts, addresses, cache and TLS
 * details from Cronet's metrics into that record, then fills its uptimeMetrics from extendMetrics
 * and works out phase durations from those. The finished record, with uptimeMetrics nested under
 * "uptimeStamps", is serialized with Gson and handed to each JsonCallback in
 * CronetManager.listenerMap. A record flagged abortMetrics is neither filled nor reported.
 */
package com.dalveren.cronet.lib.response

import android.app.ActivityManager
import android.text.TextUtils
import android.util.Log
import com.google.android.play.core.splitinstall.o0
import com.dalveren.cronet.lib.CronetManager
import com.dalveren.cronet.lib.metrics.NetWorkMetrics
import com.dalveren.cronet.lib.utils.GsonUtils2
import com.dalveren.cronet.service.JsonCallback
import java.util.concurrent.ScheduledThreadPoolExecutor
import org.chromium.net.RequestFinishedInfo
import org.json.JSONObject

/**
 * Cronet calls onRequestFinished on the given executor; the listener keeps no state of its own, so
 * everything it writes goes into the annotation object of the finished request.
 */
class ResponseMetricsListener(executor: ScheduledThreadPoolExecutor?) :
    RequestFinishedInfo.Listener(executor) {

    override fun onRequestFinished(requestFinishedInfo: RequestFinishedInfo) {
        val annotations = requestFinishedInfo.annotations
        var apmsMetrics: NetWorkMetrics? = null
        // Only the first annotation is examined, and only when the list is an ArrayList; any other
        // shape leaves apmsMetrics null, and the method then does nothing.
        if (annotations is ArrayList<*> && annotations.isNotEmpty()) {
            if (annotations[0] is NetWorkMetrics) {
                apmsMetrics = annotations[0] as NetWorkMetrics
            }
        }
        apmsMetrics?.let {
            // Returns from onRequestFinished entirely, so an aborted record gets no fields filled
            // and no listener is called.
            if (it.abortMetrics) {
                return
            }
            val metrics = requestFinishedInfo.metrics
            val appProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(appProcessInfo)
            // Importance 100 (foreground) or lower gives 1; a visible but not foreground
            // importance of 200 gives 0.
            it.appStatus = if (appProcessInfo.importance <= 100) 1 else 0
            it.reusedConnection = if (metrics.socketReused) 1 else 0
            // Each nullable value is copied only when present, so a missing phase keeps whatever
            // the record already held; Date.time is wall-clock milliseconds.
            metrics.requestStart?.let { value ->
                it.fetchStartTime = value.time
            }
            metrics.sendingStart?.let { value ->
                it.requestStartTime = value.time
            }
            metrics.sendingEnd?.let { value ->
                it.requestEndTime = value.time
            }
            metrics.dnsStart?.let { value ->
                it.domainLookupStartTime = value.time
            }
            metrics.dnsEnd?.let { value ->
                it.domainLookupEndTime = value.time
            }
            metrics.connectStart?.let { value ->
                it.connectStartTime = value.time
            }
            metrics.connectEnd?.let { value ->
                it.connectEndTime = value.time
            }
            metrics.receivedByteCount?.let { value ->
                it.taskBytesReceived = value
            }
            metrics.sentByteCount?.let { value ->
                it.taskBytesSent = value
            }
            metrics.sslStart?.let { value ->
                it.secureConnectionStartTime = value.time
            }
            metrics.sslEnd?.let { value ->
                it.secureConnectionEndTime = value.time
            }
            metrics.responseStart?.let { value ->
                it.responseStartTime = value.time
            }
            metrics.requestEnd?.let { value ->
                it.responseEndTime = value.time
            }
            // callEndTime mirrors responseEndTime, so it carries the earlier value when requestEnd
            // was absent.
            it.callEndTime = it.responseEndTime
            metrics.remoteIP?.let { str ->
                it.remoteIP = str
            }

            metrics.remotePort?.let { port ->
                it.remotePort = port
            }

            metrics.localIP?.let { ip ->
                it.localIP = ip
            }

            metrics.localPort?.let { port ->
                it.localPort = port
            }

            if (metrics.fromHttpDns) {
                it.markHttpdnsTag()
            }

            val responseInfo = requestFinishedInfo.responseInfo
            responseInfo?.let { info ->
                it.localCache = if (info.wasCached()) 1 else 0
            }

            // Responses served from cache are reported with statusCode -1, overriding any code set
            // earlier; when responseInfo is null, localCache keeps its prior value.
            if (it.localCache == 1) {
                it.statusCode = -1
            }
            // For example, 300 bytes sent and 1200 received give 1500.
            it.taskTotalDataUsage = it.taskBytesSent + it.taskBytesReceived
            // Appends rather than replaces: a flag of "a" becomes "a;init=0".
            it.cronetFlag = "${it.cronetFlag};init=0"

            with(it.uptimeMetrics) {
                val extendMetrics = metrics.extendMetrics
                // Every uptime timestamp comes from o0.s with a fixed key and extendMetrics; all
                // durations below use only these values, not the wall-clock fields set above.
                this.fetchStartTime = o0.s("start_ticks", extendMetrics)
                this.domainLookupStartTime = o0.s("dns_start", extendMetrics)
                this.domainLookupEndTime = o0.s("dns_end", extendMetrics)
                this.connectStartTime = o0.s("connect_start", extendMetrics)
                this.connectEndTime = o0.s("connect_end", extendMetrics)
                this.secureConnectionStartTime = o0.s("ssl_start", extendMetrics)
                this.secureConnectionEndTime = o0.s("ssl_end", extendMetrics)
                this.requestStartTime = o0.s("send_start", extendMetrics)
                this.requestEndTime = o0.s("send_end", extendMetrics)
                this.responseStartTime = o0.s("receive_headers_end", extendMetrics)
                this.responseEndTime = o0.s("request_end", extendMetrics)
            }

            it.requestDuration = it.uptimeMetrics.requestEndTime - it.uptimeMetrics.requestStartTime
            it.domainLookupDuration = it.uptimeMetrics.domainLookupEndTime - it.uptimeMetrics.domainLookupStartTime
            it.uptimeMetrics.domainLookupDuration = it.domainLookupDuration

            it.connectDuration = it.uptimeMetrics.connectEndTime - it.uptimeMetrics.connectStartTime
            it.uptimeMetrics.connectDuration = it.connectDuration

            it.responseDuration = it.uptimeMetrics.responseEndTime - it.uptimeMetrics.responseStartTime
            // For example, queueStartTime 100 and DNS start 150 give 50; when the fallback below
            // applies with a fetch start of 120, the result becomes 20.
            it.queueDuration = it.uptimeMetrics.domainLookupStartTime - it.uptimeMetrics.queueStartTime
            // Without a DNS lookup the queue ends at the fetch start
            if (it.domainLookupStartTime <= 0) {
                it.queueDuration = it.uptimeMetrics.fetchStartTime - it.uptimeMetrics.queueStartTime
            }
            it.uptimeMetrics.queueDuration = it.queueDuration

            it.secureConnectDuration = it.uptimeMetrics.secureConnectionEndTime - it.uptimeMetrics.secureConnectionStartTime
            it.uptimeMetrics.secureConnectDuration = it.secureConnectDuration

            // Time from the last byte sent to the end of the response headers, e.g. send end 210
            // and headers end 260 give 50.
            it.firstByteDuration = it.uptimeMetrics.responseStartTime - it.uptimeMetrics.requestEndTime
            it.uptimeMetrics.firstByteDuration = it.firstByteDuration

            // Spans the whole task from queueStartTime, which this method reads but never sets.
            it.taskTotalTime = it.uptimeMetrics.responseEndTime - it.uptimeMetrics.queueStartTime
            it.uptimeMetrics.taskTotalTime = it.taskTotalTime
            it.uptimeMetrics.callEndTime = it.uptimeMetrics.responseEndTime

            // Codes 6 and 7 both map to TLSv1.3; any code outside 1 to 8 yields "Unknown".
            it.TLSVersion = when (metrics.getTLSversion()) {
                1 -> "SSLv2"
                2 -> "SSLv3"
                3 -> "TLSv1.0"
                4 -> "TLSv1.1"
                5 -> "TLSv1.2"
                6, 7 -> "TLSv1.3"
                8 -> "Max"
                else -> "Unknown"
            }

            // A protocol name that is already set wins; Cronet's alternate protocol name only
            // fills an empty one.
            if (TextUtils.isEmpty(it.networkProtocolName)) {
                metrics.getAlternateProtocolName()?.let { name ->
                    it.networkProtocolName = name
                }
            }

            // Report the metrics as JSON to every registered listener
            try {
                val listenerMap = CronetManager.listenerMap
                // The record is serialized again for each listener, and an exception for one entry
                // is logged without stopping delivery to the rest.
                for (entry in listenerMap.entries) {
                    try {
                        val metricsResult = try {
                            GsonUtils2.gson.toJson(it)
                        } catch (e: Exception) {
                            null
                        }
                        val jsonObject = JSONObject(metricsResult)
                        try {
                            val uptimeMetricsResult = it.uptimeMetrics?.let { uptimeMetric ->
                                try {
                                    GsonUtils2.gson.toJson(uptimeMetric)
                                } catch (e: Exception) {
                                    null
                                }
                            }
                            // If the uptime part cannot be nested, the exception is swallowed and
                            // the listener still receives the top-level JSON without
                            // "uptimeStamps".
                            jsonObject.put("uptimeStamps", JSONObject(uptimeMetricsResult))
                        } catch (e: Exception) {
                        }
                        (entry.value as JsonCallback).consume(jsonObject.toString())
                    } catch (e: Exception) {
                        Log.w("ResponseMetricsListener", "Failed to deliver metrics to listener", e)
                    }
                }
            } catch (e: Exception) {
                // Catches failures outside the per-listener block, such as reading or iterating
                // listenerMap, so the finished-request callback never throws.
                Log.w("ResponseMetricsListener", "Failed to report metrics", e)
            }
        }
    }
}
