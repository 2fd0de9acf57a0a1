/*
 * Holds a request's timing data as raw timestamps plus durations, with field names matching the
 * timestamp fields of NetWorkMetrics and Gson keys taken from @SerializedName. NetWorkMetrics
 * keeps one instance in its transient uptimeMetrics field, so these values are not part of that
 * object's JSON. Nothing is computed here; callers fill in each field. Equality, hashing and
 * toString depend only on the constant networkFramework value.
 */
package com.dalveren.cronet.lib.metrics

import com.google.gson.annotations.SerializedName

class NetWorkUptimeMetrics {
    /**
     * Uptime Metrics
     */
    @SerializedName("queueStartTime")
    var queueStartTime: Long = 0
    @SerializedName("fetchStartTime")
    var fetchStartTime: Long = 0
    @SerializedName("domainLookupStartTime")
    var domainLookupStartTime: Long = 0
    @SerializedName("domainLookupEndTime")
    var domainLookupEndTime: Long = 0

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

    /**
     * Uptime Metrics
     */
    @SerializedName("networkFramework")
    val networkFramework: String = "Cronet"

    /**
     * Durations start at -1 while the timestamps start at 0, so an unset duration stays distinct
     * from a measured zero.
     */
    @SerializedName("queueDuration")
    var queueDuration: Long = -1

    @SerializedName("domainLookupDuration")
    var domainLookupDuration: Long = -1

    @SerializedName("connectDuration")
    var connectDuration: Long = -1

    @SerializedName("secureConnectDuration")
    var secureConnectDuration: Long = -1

    @SerializedName("firstByteDuration")
    var firstByteDuration: Long = -1

    @SerializedName("taskTotalTime")
    var taskTotalTime: Long = -1

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NetWorkUptimeMetrics) return false
        // networkFramework is a val fixed to "Cronet", so instances made through the constructor
        // are equal and share one hash code whatever their timings.
        if (networkFramework != other.networkFramework) return false
        return true
    }

    override fun hashCode(): Int {
        return networkFramework.hashCode()
    }

    override fun toString(): String {
        return "NetWorkUptimeMetrics(networkFramework=$networkFramework)"
    }
}
