/*
 * Holds one Cronet request's timing and response details as Gson maps them from JSON. Every
 * property is nullable, so a key missing from the JSON leaves that property null. The overridden
 * equals and hashCode compare and combine all 16 properties in the same order, so equal instances
 * always hash equal.
 */
package com.dalveren.monitor.network.model

import com.google.gson.annotations.SerializedName

class CronetMetricsData {
    /**
     * The JSON key is "requestURL", which differs in case from the property name;
     * HttpMetricsReporter matches a null value as an empty string.
     */
    @SerializedName("requestURL")
    var requestUrl: String? = null

    /**
     * The timing fields come in start/end pairs for the DNS lookup, connect, secure connection,
     * request and response phases, and each one may be null on its own.
     */
    @SerializedName("domainLookupStartTime")
    var domainLookupStartTime: Long? = null

    @SerializedName("domainLookupEndTime")
    var domainLookupEndTime: Long? = null

    /**
     * Read from the JSON key "remoteIP".
     */
    @SerializedName("remoteIP")
    var remoteIp: String? = null

    @SerializedName("connectStartTime")
    var connectStartTime: Long? = null

    @SerializedName("connectEndTime")
    var connectEndTime: Long? = null

    @SerializedName("secureConnectionStartTime")
    var secureConnectionStartTime: Long? = null

    @SerializedName("secureConnectionEndTime")
    var secureConnectionEndTime: Long? = null

    @SerializedName("requestStartTime")
    var requestStartTime: Long? = null

    @SerializedName("requestEndTime")
    var requestEndTime: Long? = null

    @SerializedName("responseStartTime")
    var responseStartTime: Long? = null

    @SerializedName("responseEndTime")
    var responseEndTime: Long? = null

    /**
     * A null value means the key was missing, which is distinct from zero bytes.
     */
    @SerializedName("taskBytesReceived")
    var taskBytesReceived: Long? = null

    /**
     * Null when the JSON has no status code, so check for null before treating it as an HTTP
     * status.
     */
    @SerializedName("statusCode")
    var statusCode: Int? = null

    @SerializedName("receiveResult")
    var receiveResult: String? = null

    /**
     * Compared by content in equals, through the map's own equals.
     */
    @SerializedName("responseHeader")
    var responseHeader: Map<String, String>? = null

    /**
     * For the two renamed properties, the output uses the JSON key names (requestURL, remoteIP)
     * instead of the property names.
     */
    override fun toString(): String {
        return "CronetMetricsData(requestURL=$requestUrl, domainLookupStartTime=$domainLookupStartTime, domainLookupEndTime=$domainLookupEndTime, remoteIP=$remoteIp, connectStartTime=$connectStartTime, connectEndTime=$connectEndTime, secureConnectionStartTime=$secureConnectionStartTime, secureConnectionEndTime=$secureConnectionEndTime, requestStartTime=$requestStartTime, requestEndTime=$requestEndTime, responseStartTime=$responseStartTime, responseEndTime=$responseEndTime, taskBytesReceived=$taskBytesReceived, statusCode=$statusCode, receiveResult=$receiveResult, responseHeader=$responseHeader)"
    }

    /**
     * Each comparison uses ==, which on nullable values treats two nulls as equal and compares
     * boxed Long and Int by value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CronetMetricsData) return false

        if (requestUrl != other.requestUrl) return false
        if (domainLookupStartTime != other.domainLookupStartTime) return false
        if (domainLookupEndTime != other.domainLookupEndTime) return false
        if (remoteIp != other.remoteIp) return false
        if (connectStartTime != other.connectStartTime) return false
        if (connectEndTime != other.connectEndTime) return false
        if (secureConnectionStartTime != other.secureConnectionStartTime) return false
        if (secureConnectionEndTime != other.secureConnectionEndTime) return false
        if (requestStartTime != other.requestStartTime) return false
        if (requestEndTime != other.requestEndTime) return false
        if (responseStartTime != other.responseStartTime) return false
        if (responseEndTime != other.responseEndTime) return false
        if (taskBytesReceived != other.taskBytesReceived) return false
        if (statusCode != other.statusCode) return false
        if (receiveResult != other.receiveResult) return false
        if (responseHeader != other.responseHeader) return false

        return true
    }

    /**
     * Starts from the URL's hash, or 0 if it is null. For each of the other 15 properties it then
     * computes result = 31 * result + hash, counting null as 0. An instance with every property
     * null hashes to 0, and Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = requestUrl?.hashCode() ?: 0
        result = 31 * result + (domainLookupStartTime?.hashCode() ?: 0)
        result = 31 * result + (domainLookupEndTime?.hashCode() ?: 0)
        result = 31 * result + (remoteIp?.hashCode() ?: 0)
        result = 31 * result + (connectStartTime?.hashCode() ?: 0)
        result = 31 * result + (connectEndTime?.hashCode() ?: 0)
        result = 31 * result + (secureConnectionStartTime?.hashCode() ?: 0)
        result = 31 * result + (secureConnectionEndTime?.hashCode() ?: 0)
        result = 31 * result + (requestStartTime?.hashCode() ?: 0)
        result = 31 * result + (requestEndTime?.hashCode() ?: 0)
        result = 31 * result + (responseStartTime?.hashCode() ?: 0)
        result = 31 * result + (responseEndTime?.hashCode() ?: 0)
        result = 31 * result + (taskBytesReceived?.hashCode() ?: 0)
        result = 31 * result + (statusCode?.hashCode() ?: 0)
        result = 31 * result + (receiveResult?.hashCode() ?: 0)
        result = 31 * result + (responseHeader?.hashCode() ?: 0)
        return result
    }

}
