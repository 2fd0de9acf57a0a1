/*
 * Holds the metrics of one network request as a mutable set of Gson-annotated fields: raw
 * timestamps, durations, byte counts, connection details, status, and retry or cancel flags. It
 * also holds a nested NetWorkUptimeMetrics that is kept out of the JSON. No value is computed
 * here; callers fill in fields as the request runs and then serialize the object, writing each
 * field under the key named in its @SerializedName. Each enable or mark method sets one field and
 * nothing here clears it, so a flag stays set for the life of the instance.
 */
package com.dalveren.cronet.lib.metrics

import com.google.gson.annotations.SerializedName

class NetWorkMetrics {
    /**
     * socket 使用时间 socket 数据收发的时间
     */
    @SerializedName("connectStartTime")
    var connectStartTime: Long = 0
    @SerializedName("connectEndTime")
    var connectEndTime: Long = 0
    @SerializedName("secureConnectionStartTime")
    var secureConnectionStartTime: Long = 0
    @SerializedName("secureConnectionEndTime")
    var secureConnectionEndTime: Long = 0

    /**
     * 读写数据时间
     */
    @SerializedName("requestStartTime")
    var requestStartTime: Long = 0
    @SerializedName("requestEndTime")
    var requestEndTime: Long = 0
    @SerializedName("responseStartTime")
    var responseStartTime: Long = 0
    @SerializedName("responseEndTime")
    var responseEndTime: Long = 0
    @SerializedName("callEndTime")
    var callEndTime: Long = 0
    @SerializedName("localCache")
    var localCache = 0
    @SerializedName("secureConnection")
    var secureConnection = 0
    @SerializedName("reusedConnection")
    var reusedConnection = 0

    @SerializedName("receiveResult")
    var receiveResult = 0
    @SerializedName("errorCode")
    var errorCode = 0

    //当前task过滤的ip
    @SerializedName("filterIps")
    var filterIps: List<String>? = null

    /**
     * Set only by markRetry; it takes no part in isRetryBlocked, which reads cancelRequest alone.
     */
    @SerializedName("hasRetried")
    var hasRetried: Boolean = false

    @SerializedName("abortMetrics")
    var abortMetrics: Boolean = false

    /**
     * Set only by enableRetry; no method in this class reads it back.
     */
    @SerializedName("retryEnable")
    var retryEnable: Boolean = false

    @SerializedName("numberOfPendingTasks")
    var numberOfPendingTasks: Long = 0

    @SerializedName("numberOfHostPendingTasks")
    var numberOfHostPendingTasks: Long = 0
    @SerializedName("numberOfStartedTasksDuringPending")
    var numberOfStartedTasksDuringPending: Long = 0
    /**
     * unSendRequest and cancelRequest start false and become true only through enableUnSendRequest
     * and enableCancelRequest.
     */
    @SerializedName("unSendRequest")
    var unSendRequest: Boolean = false
    @SerializedName("cancelRequest")
    var cancelRequest: Boolean = false
    @SerializedName("taskBytesSent")
    var taskBytesSent: Long = 0
    @SerializedName("taskBytesReceived")
    var taskBytesReceived: Long = 0
    @SerializedName("taskTotalDataUsage")
    var taskTotalDataUsage: Long = 0
    /**
     * Cronet Uptime Metrics
     */
    @SerializedName("queueStartTime")
    var queueStartTime: Long = 0
    /**
     * These timestamps use the same names as fields in NetWorkUptimeMetrics, but the two sets are
     * separate storage and nothing in this class copies one into the other.
     */
    @SerializedName("fetchStartTime")
    var fetchStartTime: Long = 0
    @SerializedName("domainLookupStartTime")
    var domainLookupStartTime: Long = 0
    @SerializedName("domainLookupEndTime")
    var domainLookupEndTime: Long = 0

    //网络监控相关
    @SerializedName("eventType")
    val eventType: Int = 1018
    /**
     * Together with eventType above, this is a val with a fixed initializer, and these two are the
     * only fields that equals and hashCode read.
     */
    @SerializedName("baseNetworkFramework")
    val baseNetworkFramework: String = "3"

    @SerializedName("networkFramework")
    val networkFramework: String = "Cronet"

    @SerializedName("requestURL")
    var requestURL: String = ""

    @SerializedName("resourceType")
    var resourceType: String = ""

    @SerializedName("remoteIP")
    var remoteIP: String = ""

    @SerializedName("remotePort")
    var remotePort: Int = -1

    @SerializedName("errorMessage")
    var errorMessage: String = ""

    @SerializedName("networkProtocolName")
    var networkProtocolName: String = ""

    @SerializedName("statusCode")
    var statusCode: Int = -1

    @SerializedName("appStatus")
    var appStatus: Int = -1

    /**
     * Durations start at -1 while the raw timestamps start at 0, so an unset duration stays
     * distinct from a measured zero.
     */
    @SerializedName("firstByteDuration")
    var firstByteDuration: Long = -1L

    @SerializedName("taskTotalTime")
    var taskTotalTime: Long = -1L

    @SerializedName("queueDuration")
    var queueDuration: Long = -1L

    @SerializedName("domainLookupDuration")
    var domainLookupDuration: Long = -1L

    @SerializedName("connectDuration")
    var connectDuration: Long = -1L

    @SerializedName("secureConnectDuration")
    var secureConnectDuration: Long = -1L

    @SerializedName("requestDuration")
    var requestDuration: Long = -1L

    @SerializedName("responseDuration")
    var responseDuration: Long = -1L

    @SerializedName("redirectCount")
    var redirectCount: Int = -1

    @SerializedName("resolutionMode")
    var resolutionMode: String = "0"

    /**
     * The JSON key is "SourceId" with a capital S, unlike the camel-case keys around it, so
     * readers of the JSON must match that case.
     */
    @SerializedName("SourceId")
    var SourceId: String = ""

    @SerializedName("requestID")
    var requestID: String = ""

    /**
     * The map reference never changes but callers add entries to it; Gson writes it as a JSON
     * object of header name to value.
     */
    @SerializedName("responseHeader")
    val responseHeader: HashMap<String, String> = hashMapOf()
    //网络监控相关

    /**
     * 请求的对象，用来标记url实际请求的Request
     */
    @SerializedName("originalRequestHashCode")
    var originalRequestHashCode = -1

    @SerializedName("method")
    var method = ""

    @SerializedName("TLSVersion")
    var TLSVersion = ""

    @SerializedName("cronetFlag")
    var cronetFlag: String = ""

    /**
     * Uptime metrics, excluded from serialization
     */
    @Transient
    val uptimeMetrics = NetWorkUptimeMetrics()

    @SerializedName("cost64KB")
    var cost64KB = -1L

    @SerializedName("cost128KB")
    var cost128KB = -1L

    @SerializedName("localIP")
    var localIP: String = ""

    @SerializedName("localPort")
    var localPort: Int = -1

    @SerializedName("enterInterceptor")
    var enterInterceptor: Long = -1

    @SerializedName("createdRequestTime")
    var createdRequestTime: Long = -1

    @SerializedName("httpdnsTag")
    var httpdnsTag: String = ""

    /**
     * Keys and values may be of any type; Gson writes map keys as JSON object names, so each key
     * appears in its string form.
     */
    @SerializedName("extInfo")
    val extInfo = hashMapOf<Any, Any>()

    @SerializedName("domain")
    var domain: String = ""

    @SerializedName("requestPath")
    var requestPath: String = ""

    //the time of connecting to remote ip
    @SerializedName("connectTime")
    var connectTime: Long = -1L

    /**
     * Cronet retry enable flag
     */
    fun enableRetry() {
        // Only sets the flag, so repeated calls have the same effect as one.
        retryEnable = true
    }

    /**
     * Cronet abort metrics flag
     */
    fun enableAbortMetrics() {
        abortMetrics = true
    }

    /**
     * Cronet cancel request flag
     */
    fun enableCancelRequest() {
        cancelRequest = true
    }

    /**
     * Cronet unSendRequest flag
     */
    fun enableUnSendRequest() {
        unSendRequest = true
    }

    /**
     * httpdns tag
     */
    fun markHttpdnsTag() {
        // Writes the string "1" rather than a boolean; otherwise httpdnsTag stays an empty string.
        httpdnsTag = "1"
    }

    /**
     * Records that this request has been handed to a retry, so a second failure callback does
     * not mark it again (the retry attempt gets its own metrics).
     */
    fun markRetry() {
        hasRetried = true
    }

    /** A canceled request is never retried. */
    fun isRetryBlocked(): Boolean = cancelRequest

    /**
     * Ignores every per-request field, including the timings, URL, status and flags.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NetWorkMetrics) return false

        // Both compared fields are vals with constant initializers, so any two instances made
        // through the constructor match here and are equal.
        if (eventType != other.eventType) return false
        if (baseNetworkFramework != other.baseNetworkFramework) return false

        return true
    }

    override fun hashCode(): Int {
        var result = eventType
        // Standard 31-multiplier combination: with eventType 1018 and "3" hashing to 51, the
        // result is 31 * 1018 + 51 = 31609.
        result = 31 * result + baseNetworkFramework.hashCode()
        return result
    }

    override fun toString(): String {
        // Prints only the two constant identity fields, so log output shows no URL, timings or
        // status.
        return "NetWorkMetrics(eventType=$eventType, baseNetworkFramework=$baseNetworkFramework)"
    }

}
