/*
 * Turns each JSON timing message from the network layer into a NetInfo record and hands it to the
 * LuBan HTTP tracker. onMessage reads the fields with defaults, adds app, page, power and
 * network-stack state, and prefers uptime-based durations for framework "4". It then tags the
 * request ID with a rolling sequence number and rewrites zero timestamps to -1. The shared
 * bandwidth sampler is read when it already has a manager; otherwise a slow request, or a long
 * failed one, can start it. Parse, power-state and reporting failures are caught and ignored.
 */
package com.dalveren.app.network.eventlistener

import android.content.Context
import android.os.PowerManager
import android.os.SystemClock
import android.text.TextUtils
import androidx.appcompat.e
import com.ixtefen.android.appkit.logging.AppLogger
import com.google.android.play.core.splitinstall.o0
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.network.status.NetworkStatus
import com.dalveren.app.network.util.NetworkDispatcherConfig
import com.dalveren.app.network.util.NetworkDnsResolver
import com.dalveren.app.network.util.NetworkGlobals
import com.dalveren.luban.api.network.okhttp.data.NetInfo
import com.dalveren.luban.common.utils.launch.LaunchTimeProvider
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.shopeenetwork.common.ConnectionListener
import org.json.JSONObject

class NetworkEventListener : ConnectionListener {

    @JvmField
    val monitor = NetworkBandwidthSampler.SingletonHolder.INSTANCE

    override fun onClose() {}

    /**
     * Builds one NetInfo per message, in this order: parse, enrich, override durations, tag the
     * ID, normalise, sample bandwidth, report.
     */
    override fun onMessage(message: String) {
        val listenerMessage = NetInfo()
        var jsonObject: JSONObject? = null
        // Malformed text leaves jsonObject null, so every parsed field keeps its NetInfo initial
        // value, but the record is still enriched and reported.
        try {
            jsonObject = JSONObject(message)
        } catch (e: Exception) {
            // Do nothing
        }

        jsonObject?.run {
            // Missing keys fall back to optLong/optInt defaults, which are 0 unless given, as -1
            // here and for remotePort and responseDuration. The zero timestamps are turned into -1
            // further down.
            listenerMessage.statusCode = this.optLong("statusCode", -1)
            listenerMessage.remotePort = this.optInt("remotePort", -1)
            listenerMessage.queueStartTime = this.optLong("queueStartTime")
            listenerMessage.requestUrl = this.optString("requestURL")
            listenerMessage.domain = this.optString("domain")
            listenerMessage.resourceType = this.optString("resourceType")
            listenerMessage.requestStartTime = this.optLong("requestStartTime")
            listenerMessage.requestBodyStartTime = this.optLong("requestBodyStartTime")
            listenerMessage.requestEndTime = this.optLong("requestEndTime")
            listenerMessage.connectStartTime = this.optLong("connectStartTime")
            listenerMessage.connectEndTime = this.optLong("connectEndTime")
            listenerMessage.connectDuration = this.optLong("connectDuration")
            listenerMessage.secureConnectionStartTime = this.optLong("secureConnectionStartTime")
            listenerMessage.secureConnectionEndTime = this.optLong("secureConnectionEndTime")
            listenerMessage.secureConnectDuration = this.optLong("secureConnectDuration")
            listenerMessage.tcpConnectCost = this.optLong("tcpConnectCost")
            listenerMessage.domainLookupStartTime = this.optLong("domainLookupStartTime")
            listenerMessage.domainLookupEndTime = this.optLong("domainLookupEndTime")
            listenerMessage.domainLookupDuration = this.optLong("domainLookupDuration")
            listenerMessage.queueDuration = this.optLong("queueDuration")
            listenerMessage.fetchStartTime = this.optLong("fetchStartTime")
            listenerMessage.callEndTime = this.optLong("callEndTime")
            listenerMessage.networkProtocolName = this.optString("networkProtocolName")
            // Defaults to "0" so the framework "4" comparison below is a plain string match.
            listenerMessage.baseNetworkFramework = this.optString("baseNetworkFramework", "0")
            listenerMessage.remoteIP = this.optString("remoteIP")
            listenerMessage.sourceID = this.optString("SourceId")
            listenerMessage.method = this.optString("method")
            listenerMessage.tLSVersion = this.optString("TLSVersion")
            listenerMessage.responseStartTime = this.optLong("responseStartTime")
            listenerMessage.responseBodyStartTime = this.optLong("responseBodyStartTime")
            listenerMessage.firstByteDuration = this.optLong("firstByteDuration")
            listenerMessage.responseEndTime = this.optLong("responseEndTime")
            listenerMessage.taskTotalTime = this.optLong("taskTotalTime")
            listenerMessage.taskBytesSent = this.optLong("taskBytesSent")
            listenerMessage.taskBytesReceived = this.optLong("taskBytesReceived")
            listenerMessage.localCache = this.optInt("localCache")
            listenerMessage.reusedConnection = this.optInt("reusedConnection")
            listenerMessage.secureConnection = this.optInt("secureConnection")
            listenerMessage.redirectCount = this.optInt("redirectCount")
            listenerMessage.resolutionMode = this.optString("resolutionMode", "0")
            listenerMessage.errorCause = this.optString("errorCause")
            listenerMessage.errorMessage = this.optString("errorMessage")
            listenerMessage.errorCode = this.optInt("errorCode")
            listenerMessage.requestID = this.optString("requestID")
            listenerMessage.responseDuration = this.optLong("responseDuration", -1)
            listenerMessage.interceptorsInfo = this.optString("interceptorCost", "Null")
        }

        // A thrown lookup is ignored and leaves the field as it was, which the empty check below
        // then covers.
        try {
            listenerMessage.networkStatus = "" + NetworkStatus.connectionCode()
        } catch (e: Exception) {
        }

        // TextUtils.isEmpty is true for both null and "", so either case is reported as "4".
        if (TextUtils.isEmpty(listenerMessage.networkStatus)) {
            listenerMessage.networkStatus = "4"
        }

        val isForeground =
            !ShopeeApplication.getInstance().userComponent.lifecycleCallback().isInBackground

        if (isForeground) {
            // 0 marks foreground and 1 background.
            listenerMessage.appStatus = 0
        } else {
            listenerMessage.appStatus = 1
        }

        // For this framework, durations in the nested "uptimeStamps" object replace the top-level
        // ones. If that key is absent, optString gives "" and JSONObject("") throws, so the
        // top-level values stay.
        if (listenerMessage.baseNetworkFramework == "4") {
            try {
                val res = JSONObject(message)
                val uptimeStampsStr = res.optString("uptimeStamps")
                val uptimeStamps = JSONObject(uptimeStampsStr)
                val queueDuration = uptimeStamps.optLong("queueDuration")
                val domainLookupDuration = uptimeStamps.optLong("domainLookupDuration")
                val connectDuration = uptimeStamps.optLong("connectDuration")
                val secureConnectDuration = uptimeStamps.optLong("secureConnectDuration")
                val firstByteDuration = uptimeStamps.optLong("firstByteDuration")
                // Worked example: responseEndTime 900 and responseStartTime 850 give 50, which
                // overrides. A missing end time gives a negative value, which is skipped by the
                // check below.
                val responseDuration = uptimeStamps.optLong("responseEndTime") - uptimeStamps.optLong("responseStartTime")
                val taskTotalTime = uptimeStamps.optLong("taskTotalTime")

                // Only positive values override, so a 0 from a missing key never wipes a top-level
                // duration.
                if (queueDuration > 0) {
                    listenerMessage.queueDuration = queueDuration
                }

                if (domainLookupDuration > 0) {
                    listenerMessage.domainLookupDuration = domainLookupDuration
                }

                if (connectDuration > 0) {
                    listenerMessage.connectDuration = connectDuration
                }

                if (secureConnectDuration > 0) {
                    listenerMessage.secureConnectDuration = secureConnectDuration
                }

                if (firstByteDuration > 0) {
                    listenerMessage.firstByteDuration = firstByteDuration
                }

                if (responseDuration > 0) {
                    listenerMessage.responseDuration = responseDuration
                }

                if (taskTotalTime > 0) {
                    listenerMessage.taskTotalTime = taskTotalTime
                }

            } catch (e: Exception) {
            }
        }

        listenerMessage.pageId = PageTrackerRegistry.getActiveTracker().pageId
        // Milliseconds of uptime since the recorded launch, using the same uptime clock on both
        // sides.
        listenerMessage.sessionDuration =
            SystemClock.uptimeMillis() - LaunchTimeProvider.LAUNCH_UPTIME_MILLS
        var isPowerSaveMode = false
        try {
            // cached PowerManager instance
            if (e.q == null) {
                e.q =
                    ShopeeApplication.getInstance()
                        .getSystemService(Context.POWER_SERVICE) as PowerManager
            }
            e.q?.run {
                isPowerSaveMode = this.isPowerSaveMode
            }
        } catch (e: Exception) {
            AppLogger.d(e)
        }
        // Reported as "y"/"n". It stays "n" if the service lookup failed.
        listenerMessage.powerSaveMode = if (isPowerSaveMode) "y" else "n"
        listenerMessage.iPVersion = NetworkDnsResolver.getIpStackType()
        // Example: 5 per host and 64 total give "OkHttp;5_64;" followed by the o0 value,
        // ";;isCrucial=false;". cronetFlag is appended after the sequence step below.
        listenerMessage.networkFramework = ("OkHttp;" + NetworkDispatcherConfig.defaultMaxThreadsPerHost + "_" + NetworkDispatcherConfig.defaultMaxThreads + ";"
                + o0.e + ";;isCrucial=" + false + ";")
        // These three lookups must run before the ";seq=" suffix is added to requestID, because
        // they key on the bare ID.
        listenerMessage.resourceType =
            NetworkGlobals.getResourceType(listenerMessage.requestID)
        listenerMessage.redirectCount =
            NetworkGlobals.getRedirectCount(listenerMessage.requestID)
        listenerMessage.extraResponseInfo =
            NetworkGlobals.getNetworkExtraInfo(listenerMessage.requestID)
        // Wraps the counter so the appended sequence runs from 0 to 2147483645. Example: at
        // 2147483645 it appends that value and becomes 2147483646, so the next call resets it and
        // appends 0.
        if (NetworkGlobals.version == 2147483646) {
            NetworkGlobals.version = 0
        }
        // Post-increment: the current value is appended, then the counter advances by one for the
        // next message.
        listenerMessage.requestID = listenerMessage.requestID + ";seq=" + NetworkGlobals.version++

        jsonObject?.run {
            // Appended to the framework string. An absent key adds "".
            val cronetFlag = this.optString("cronetFlag")
            listenerMessage.networkFramework += cronetFlag
        }
        // From here on, 0 (including a key that was missing) becomes -1 so it cannot be confused
        // with a real timestamp.
        listenerMessage.fetchStartTime = if (listenerMessage.fetchStartTime == 0L) -1L else listenerMessage.fetchStartTime
        listenerMessage.domainLookupStartTime =
            if (listenerMessage.domainLookupStartTime == 0L) -1L else listenerMessage.domainLookupStartTime
        listenerMessage.domainLookupEndTime =
            if (listenerMessage.domainLookupEndTime == 0L) -1L else listenerMessage.domainLookupEndTime
        listenerMessage.connectStartTime =
            if (listenerMessage.connectStartTime == 0L) -1L else listenerMessage.connectStartTime
        listenerMessage.connectEndTime =
            if (listenerMessage.connectEndTime == 0L) -1L else listenerMessage.connectEndTime
        listenerMessage.secureConnectionStartTime =
            if (listenerMessage.secureConnectionStartTime == 0L) -1L else listenerMessage.secureConnectionStartTime
        listenerMessage.secureConnectionEndTime =
            if (listenerMessage.secureConnectionEndTime == 0L) -1L else listenerMessage.secureConnectionEndTime
        listenerMessage.requestStartTime =
            if (listenerMessage.requestStartTime == 0L) -1L else listenerMessage.requestStartTime
        listenerMessage.requestEndTime =
            if (listenerMessage.requestEndTime == 0L) -1L else listenerMessage.requestEndTime
        listenerMessage.callEndTime =
            if (listenerMessage.callEndTime == 0L) -1L else listenerMessage.callEndTime
        listenerMessage.responseStartTime =
            if (listenerMessage.responseStartTime == 0L) -1L else listenerMessage.responseStartTime
        listenerMessage.responseEndTime =
            if (listenerMessage.responseEndTime == 0L) -1L else listenerMessage.responseEndTime

        // optString returns the text "null" for a JSON null, which is cleared to "".
        if (listenerMessage.tLSVersion == "null") {
            listenerMessage.tLSVersion = ""
        }

        // Placeholder that is replaced below whenever the sampler already has a manager.
        if (listenerMessage.networkBandwidth.isEmpty()) {
            listenerMessage.networkBandwidth = "-1"
        }

        // A local-cache hit that carried no status code is reported as 200.
        if (listenerMessage.statusCode == -1L && listenerMessage.localCache == 1) {
            listenerMessage.statusCode = 200
        }

        val bandwidth: Double
        // When the sampler is already set up, its current estimate is reported. Otherwise this
        // request only decides whether to start sampling, and its own bandwidth stays "-1".
        if (monitor.hasAcManager()) {
            bandwidth = monitor.bandwidth
            listenerMessage.networkBandwidth = bandwidth.toString()
        } else {
            val hasError = listenerMessage.errorCode != 0

            val active = if (!hasError) {
                // no error. sampling when first byte delay > 1s or speed < 50KB/s
                (listenerMessage.firstByteDuration > 1000) || (
                // response time > 100 ms && speed < 50kb/s
                (listenerMessage.responseStartTime > 0 && listenerMessage.responseEndTime > 0) &&
                        (listenerMessage.responseEndTime - listenerMessage.responseStartTime) > 100 &&
                        (listenerMessage.taskBytesReceived / (listenerMessage.responseEndTime - listenerMessage.responseStartTime)) < 50)
            } else {
                // Failed requests trigger sampling only when the whole task took over 30 seconds.
                listenerMessage.taskTotalTime > 30 * 1000
            }

            // Start runs only when addAcManager reports success as well as the request being
            // active.
            if (active && monitor.addAcManager()) {
                monitor.start()
            }
        }

        try {
            // Any Throwable, including a failure inside reporting, is swallowed so onMessage never
            // throws from here. The safe call skips reporting when no module API is present.
            val luBanApi = LuBanMgr.getHttpTracker().value.networkModuleApi
            luBanApi?.reportHttpData(listenerMessage)
        } catch (t: Throwable) {
        }
    }
}
