/*
 * Optional details sent with a host request: a version, prelist and blacklist, a ttl_max_expired
 * flag, the ISP, a Geo value and a network string. All are private and reachable only through
 * Gson, toString, equals and hashCode.
 */
package com.dalveren.httpdns.entity

import com.google.gson.annotations.SerializedName

/**
 * isp and network default to null, so callers may leave them out, while the other five arguments
 * must be passed, even when they are null.
 */
class HostInfo (
        @SerializedName("version")
        private val version:Int?,

        @SerializedName("prelist")
        private val prelist:List<String>?,

        @SerializedName("blacklist")
        private val blacklist:List<String>?,

        @SerializedName("ttl_max_expired")
        private val ttlMaxExpired:Boolean,

        @SerializedName("ISP")
        private val isp:String? = null,

        @SerializedName("geo")
        private val geo:Geo?,

        @SerializedName("network")
        private val network:String? = null

) {

    override fun toString(): String {
        return "Info(version=$version, prelist=$prelist, blacklist=$blacklist, ttlMaxExpired=$ttlMaxExpired, isp=$isp, geo=$geo, network=${network})"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HostInfo) return false

        val that = other as HostInfo?
        return version == that!!.version &&
                prelist == that.prelist &&
                blacklist == that.blacklist &&
                ttlMaxExpired == that.ttlMaxExpired &&
                isp == that.isp &&
                geo == that.geo &&
                network == that.network
    }

    override fun hashCode(): Int {
        var result = version?.hashCode() ?: 0
        result = 31 * result + (prelist?.hashCode() ?: 0)
        result = 31 * result + (blacklist?.hashCode() ?: 0)
        // The Boolean adds 1 for true and 0 for false, and every nullable field adds 0 when null.
        result = 31 * result + (if (ttlMaxExpired) 1 else 0)
        result = 31 * result + (isp?.hashCode() ?: 0)
        result = 31 * result + (geo?.hashCode() ?: 0)
        result = 31 * result + (network?.hashCode() ?: 0)
        return result
    }

}
