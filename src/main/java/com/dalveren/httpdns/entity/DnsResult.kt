/*
 * Wraps the dns_httpdns object of a config reply; the field stays null when that key is absent,
 * and two such empty wrappers are equal and both hash to 0.
 */
package com.dalveren.httpdns.entity

import com.google.gson.annotations.SerializedName

class DnsResult {

    @SerializedName("dns_httpdns")
    var dnsHttpdns:DnsHttpdns? = null

    override fun toString(): String {
        return "Result(dnsHttpdns=$dnsHttpdns)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DnsResult) return false

        val that = other as DnsResult?

        return dnsHttpdns == that!!.dnsHttpdns
    }

    override fun hashCode(): Int {
        return dnsHttpdns?.hashCode() ?: 0
    }

}
