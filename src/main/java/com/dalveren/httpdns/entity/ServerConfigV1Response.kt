/*
 * Gson model of a version-one config reply: server IPs, degrade period, query interval, frequency
 * limit, supported domains and update time, with equality and hashing over all six.
 */
package com.dalveren.httpdns.entity

import com.google.gson.annotations.SerializedName

/**
 * Unlike DnsHttpdns, there is no deny list here, and the list properties start empty rather than
 * null.
 */
class ServerConfigV1Response {

    @SerializedName("server_ips")
    var serverIPs:ArrayList<String> = ArrayList<String>()

    @SerializedName("degrade_period_second")
    var degradePeriodSecond:Int = 0

    @SerializedName("config_query_interval_second")
    var configQueryIntervalSecond:Int = 0

    @SerializedName("freq_limit")
    var freqLimit:Int = 0

    @SerializedName("support_domains")
    var supportDomains:ArrayList<String> = ArrayList<String>()

    @SerializedName("last_update_time")
    var lastUpdateTime:Long = 0

    override fun toString(): String {
        return "ServerConfigV1Response(serverIPs=${serverIPs}," +
                " degradePeriodSecond=$degradePeriodSecond," +
                " configQueryIntervalSecond=$configQueryIntervalSecond," +
                " freqLimit=$freqLimit, supportDomains=${supportDomains}, lastUpdateTime=$lastUpdateTime)"}

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServerConfigV1Response) return false

        val that = other as ServerConfigV1Response?



        return serverIPs == that!!.serverIPs && degradePeriodSecond == that.degradePeriodSecond && configQueryIntervalSecond == that.configQueryIntervalSecond && freqLimit == that.freqLimit && supportDomains == that.supportDomains && lastUpdateTime == that.lastUpdateTime
    }

    override fun hashCode(): Int {
        // Each step multiplies the running value by 31 and adds the next field; with an empty
        // serverIPs (hash 1) and degradePeriodSecond 5, the second step gives 31*1+5 = 36.
        var result = serverIPs.hashCode()
        result = 31 * result + degradePeriodSecond
        result = 31 * result + configQueryIntervalSecond
        result = 31 * result + freqLimit
        result = 31 * result + supportDomains.hashCode()
        result = 31 * result + (lastUpdateTime xor lastUpdateTime.ushr(32)).toInt()
        return result
    }
}
