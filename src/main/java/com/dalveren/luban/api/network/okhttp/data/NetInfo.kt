package com.dalveren.luban.api.network.okhttp.data

import com.dalveren.luban.ccms.BaseSampleCcmsConfig
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.MonitorType

/**
 * One network request as the network monitor reports it (HTTP through OkHttp, or TCP): its text
 * dimensions and its numbers. Times are wall-clock milliseconds and durations milliseconds; -1 means
 * "not measured", and a duration that is added up across several steps (several DNS lookups or
 * connects of one call) is first brought to 0 with [normalizeDuration].
 */
class NetInfo : EventInfo(MonitorType.NETWORK) {
    /** The network monitor's sampling of extra info (the event a report task hands on). */
    override val extraConfig: BaseSampleCcmsConfig?
        get() = CcmsApmConfig.networkMonitor

    var eventType: Int = 0
    var pageId: String = ""
    var fromPage: String = ""
    var requestUrl: String = ""
    var resourceType: String = ""
    var method: String = ""
    var domain: String = ""
    var remoteIP: String = ""
    var remotePort: Int = -1
    var errorCode: Int = 0
    var errorMessage: String = ""
    /** The message of the failure's cause, when it has one. */
    var errorCause: String? = null
    var networkProtocolName: String = ""
    var networkFramework: String = ""
    var baseNetworkFramework: String = ""
    var recordType: String = ""
    var resolutionMode: String = ""
    var networkBandwidth: String = ""
    var networkStatus: String = ""
    var powerSaveMode: String = ""
    var sourceID: String = ""
    var requestID: String = ""
    var connectionUUID: String = ""
    var tLSVersion: String = ""
    var extraNetworkInfo: String = ""
    var extraResponseInfo: String = ""
    var interceptorsInfo: String = ""
    @get:JvmName("getSampledExtraInfo") @set:JvmName("setSampledExtraInfo")
    var extraInfoWithSample: String = ""
    var isWhiteListReport: Boolean = false

    var localCache: Int = 0
    var reusedConnection: Int = 0
    var secureConnection: Int = 0
    var receiveResult: Int = 0
    var appStatus: Int = 0
    var redirectCount: Int = 0
    var iPVersion: Int = 0
    var statusCode: Long = -1L

    var queueStartTime: Long = -1L
    var fetchStartTime: Long = -1L
    var domainLookupStartTime: Long = -1L
    var domainLookupEndTime: Long = -1L
    var connectStartTime: Long = -1L
    var connectEndTime: Long = -1L
    var secureConnectionStartTime: Long = -1L
    var secureConnectionEndTime: Long = -1L
    var requestStartTime: Long = -1L
    var requestBodyStartTime: Long = -1L
    var requestEndTime: Long = -1L
    var responseStartTime: Long = -1L
    var responseBodyStartTime: Long = -1L
    var responseEndTime: Long = -1L
    var callEndTime: Long = -1L

    var queueDuration: Long = -1L
    var domainLookupDuration: Long = -1L
    var connectDuration: Long = -1L
    var tcpConnectCost: Long = -1L
    var secureConnectDuration: Long = -1L
    var requestDuration: Long = -1L
    var firstByteDuration: Long = -1L
    var responseDuration: Long = -1L
    var sessionDuration: Long = -1L
    var taskTotalTime: Long = -1L

    var taskBytesSent: Long = 0L
    var taskBytesReceived: Long = 0L
    var taskTotalDataUsage: Long = 0L

    companion object {
        /** Bytes of all requests reported in this process. */
        @JvmField
        var SessionTotalDataUsage: Long = 0L

        /** A duration not measured yet (-1) counts as 0, so that spans can be added to it. */
        @JvmStatic
        fun normalizeDuration(duration: Long): Long = if (duration < 0L) 0L else duration
    }
}
