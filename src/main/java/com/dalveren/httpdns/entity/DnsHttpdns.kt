/*
 * Gson-mapped body of the dns_httpdns object in a config reply, with the same kinds of settings as
 * DnsConfigData but support_root_domains in place of support_domains. Equals, hashCode and
 * toString cover all seven fields.
 */
package com.dalveren.httpdns.entity

import com.google.gson.annotations.SerializedName

/**
 * Every property starts at zero or an empty list, so a key missing from the JSON leaves that
 * starting value rather than null.
 */
class DnsHttpdns {

    @SerializedName("config_query_interval_second")
    var configQueryIntervalSecond:Int = 0

    @SerializedName("degrade_period_second")
    var degradePeriodSecond:Int = 0

    @SerializedName("freq_limit")
    var freqLimit:Int = 0

    @SerializedName("not_support_domains")
    var notSupportDomains:ArrayList<String> = ArrayList<String>()

    @SerializedName("server_ips")
    var serverIPs:ArrayList<String> = ArrayList<String>()

    @SerializedName("support_root_domains")
    var supportRootDomains:ArrayList<String> = ArrayList<String>()

    @SerializedName("last_update_time")
    var lastUpdateTime:Long = 0

    override fun toString(): String {
        return "DnsHttpdns(configQueryIntervalSecond=$configQueryIntervalSecond, " +
                "degradePeriodSecond=$degradePeriodSecond, freqLimit=$freqLimit, " +
                "notSupportDomains=$notSupportDomains, serverIPs=$serverIPs, " +
                "supportRootDomains=$supportRootDomains, lastUpdateTime=$lastUpdateTime)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DnsHttpdns) return false

        val that = other as DnsHttpdns?

        return configQueryIntervalSecond == that!!.configQueryIntervalSecond && degradePeriodSecond == that.degradePeriodSecond &&
                freqLimit == that.freqLimit && notSupportDomains == that.notSupportDomains &&
                serverIPs == that.serverIPs && supportRootDomains == that.supportRootDomains &&
                lastUpdateTime == that.lastUpdateTime
    }

    override fun hashCode(): Int {
        // Seeds with the first int field, then multiplies by 31 before adding each next field, so
        // the same values in a different order give a different hash. The lists hash by their
        // elements in order.
        var result = configQueryIntervalSecond
        result = 31 * result + degradePeriodSecond
        result = 31 * result + freqLimit
        result = 31 * result + notSupportDomains.hashCode()
        result = 31 * result + serverIPs.hashCode()
        result = 31 * result + supportRootDomains.hashCode()
        // Uses the same high-half xor fold to turn the Long timestamp into an Int.
        result = 31 * result + (lastUpdateTime xor lastUpdateTime.ushr(32)).toInt()
        return result
    }
}
