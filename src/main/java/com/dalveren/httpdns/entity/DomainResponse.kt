/*
 * Answer for one resolved host as Gson reads it: the host asked for, the client IP seen, the
 * address list, ttl and ttl_max, plus a resolve time and a source label. Equality and hashing
 * cover all eight fields.
 */
package com.dalveren.httpdns.entity

import com.google.gson.annotations.SerializedName

class DomainResponse {

    @SerializedName("version")
    var version:Int? = null

    @SerializedName("host")
    var host:String? = null

    @SerializedName("client_ip")
    var clientIp:String = ""

    @SerializedName("ips")
    var ips:ArrayList<String> = ArrayList()

    @SerializedName("ttl")
    var ttl:Int = 0

    @SerializedName("ttl_max")
    var ttlMax:Int = 0

    /**
     * CLIENT ADD
     */
    @SerializedName("domain_resolve_time")
    var domainResolveTime:Long = 0

    /**
     * Has no SerializedName, so Gson maps it under the property name itself.
     */
    var from:String = ""

    override fun toString(): String {
        return "DomainResponse(version=$version, host=$host, " +
                "clientIp=$clientIp, ips=$ips, ttl=$ttl, " +
                "ttlMax=$ttlMax, domainResolveTime=$domainResolveTime, from=${from})"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DomainResponse) return false

        val that = other as DomainResponse?

        return version == that!!.version &&
                host == that.host &&
                clientIp.equals(that.clientIp) &&
                ips.equals(that.ips) &&
                ttl == that.ttl &&
                ttlMax == that.ttlMax &&
                domainResolveTime == that.domainResolveTime &&
                from.equals(that.from)
    }

    override fun hashCode(): Int {
        // The nullable version and host add 0 when null; ttl and ttlMax are added as raw ints, and
        // the resolve time is folded from 64 to 32 bits.
        var result = version?.hashCode() ?:0
                result = 31 * result + (host?.hashCode() ?:0)
                result = 31 * result + clientIp.hashCode()
                result = 31 * result + ips.hashCode()
                result = 31 * result + ttl
                result = 31 * result + ttlMax
                result = 31 * result + (domainResolveTime xor domainResolveTime.ushr(32)).toInt()
                result = 31 * result + from.hashCode()
                return result
    }
}
