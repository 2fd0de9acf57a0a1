/*
 * Handles each finished-request JSON record from Cronet by forwarding it to packet listeners,
 * reporting a per-domain duration metric and passing the parsed record to the performance tracker.
 * Records whose SourceId is the React Native source go to the packet listeners of the network data
 * source. All other records go to those of the router's network service, which is looked up once
 * and cached in a field.
 */
package com.dalveren.app.network.cronet.event

import app.text.SpanTextFormatter
import com.dalveren.app.application.okhttpclient.ArchNetworkFactory
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.network.util.NetworkClientProvider
import com.dalveren.arch.network.NetworkService
import com.dalveren.arch.network.servicerouter.ServiceRouterProvider
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.lib.integrate.listeners.JsonResultListener
import com.dalveren.monitor.network.model.CronetMetricsData
import com.dalveren.shopeetracker.TrackerFactory
import com.dalveren.shopeetracker.utils.GsonUtils
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.utils.MetricFactory
import com.dalveren.sz.picuploadsdk.Logger2
import org.json.JSONObject

internal class CronetApmsEventListener : JsonResultListener {

    /**
     * This field stays null until the first record that does not come from React Native arrives.
     */
    private var networkListeners: NetworkService? = null

    override fun onResult(data: String) {
        Logger2.info("Cronet-APMSEventListener", "APMS event and Track event onRequestFinished: $data")

        // Malformed data makes JSONObject throw before any listener is notified or any metric is
        // sent.
        val jsonObject = JSONObject(data)

        if ("com.dalveren.cronet.reactnative" == jsonObject.optString("SourceId")) {
            NetworkClientProvider.getNetworkService()
            val service = ArchNetworkFactory.networkDataSource
            for (listener in service?.packetListeners.orEmpty()) {
                listener.onMessage(jsonObject.toString())
            }
        } else {
            if (networkListeners == null) networkListeners = ServiceRouter.getService(ServiceRouterProvider::class.java)!!.getRouter()
            networkListeners?.let { service ->
                for (listener in service.packetListeners) {
                    listener.onMessage(jsonObject.toString())
                }
            }
        }

        val domain = jsonObject.optString("domain", "")
        // A missing statusCode is reported as "0".
        val httpCode = jsonObject.optInt("statusCode", 0).toString()
        // Without a queue start time, the duration runs from fetch start to response end.
        val networkTime = if (jsonObject.optLong("queueStartTime", -1L) == -1L)
            // For example, fetchStartTime 100 and responseEndTime 350 give 250, and a missing time
            // counts as 0.
            jsonObject.optLong("responseEndTime", 0L) - jsonObject.optLong("fetchStartTime", 0L)
        else
            jsonObject.optLong("taskTotalTime", 0L)
        val errorCode = jsonObject.optInt("errorCode", 0).toString()
        val type = jsonObject.optString("networkProtocolName", "")

        FlowReporter.startTimes.apply {
            CyberEyeManager.reportMetric(MetricFactory.eventDuration("n_cronet_domain_duration", networkTime, SpanTextFormatter.buildParams(
                "name", domain,
                "flow", "HTTP").apply {
                put("code", errorCode)
                put("type", type)
            }))
        }

        // The raw string is parsed a second time, by Gson, into the metrics model.
        val cronetData = GsonUtils.gson.fromJson(data, CronetMetricsData::class.java)
        TrackerFactory.getPerformance().onRequest(cronetData)
    }
}
