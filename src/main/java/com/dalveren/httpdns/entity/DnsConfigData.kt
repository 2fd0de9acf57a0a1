/*
 * Holds one resolver configuration as plain values: server addresses, domain allow and deny lists,
 * a degrade period, a frequency limit, a query interval and an update timestamp. Equality and
 * hashing cover all seven fields.
 */
package com.dalveren.httpdns.entity

/**
 * The three lists may be null. Only the interval and the timestamp are var, so those two can
 * change after construction.
 */
class DnsConfigData(
        val serverIPs: ArrayList<String>?,
        val degradePeriodSecond: Int,
        val supportDomains: ArrayList<String>?,
        val notSupportDomains: ArrayList<String>?,
        val freqLimit: Int,
        var configQueryIntervalSecond: Int,
        var lastUpdateTime: Long
) {
    override fun toString(): String {
        return "DnsConfigData(serverIPs=$serverIPs, degradePeriodSecond=$degradePeriodSecond, supportDomains=$supportDomains, notSupportDomains=$notSupportDomains," +
                " freqLimit=$freqLimit, configQueryIntervalSecond=$configQueryIntervalSecond, lastUpdateTime=$lastUpdateTime)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DnsConfigData) return false

        val that = other as DnsConfigData?



        return serverIPs == that!!.serverIPs && degradePeriodSecond == that.degradePeriodSecond && supportDomains == that.supportDomains && notSupportDomains == that.notSupportDomains && freqLimit == that.freqLimit && configQueryIntervalSecond == that.configQueryIntervalSecond && lastUpdateTime == that.lastUpdateTime
    }

    override fun hashCode(): Int {
        var result = serverIPs?.hashCode() ?: 0
        result = 31 * result + degradePeriodSecond
        result = 31 * result + (supportDomains?.hashCode() ?: 0)
        result = 31 * result + (notSupportDomains?.hashCode() ?: 0)
        result = 31 * result + freqLimit
        result = 31 * result + configQueryIntervalSecond
        // Folds the 64-bit timestamp into 32 bits by xoring its high half onto its low half; for
        // 0x1_0000_0002 that gives 0x1_0000_0003, whose toInt is 3.
        result = 31 * result + (lastUpdateTime xor lastUpdateTime.ushr(32)).toInt()
        return result
    }
}
