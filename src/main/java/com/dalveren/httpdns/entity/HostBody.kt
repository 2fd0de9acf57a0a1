/*
 * Request body pairing a host name with optional HostInfo. Info is private, so outside code
 * reaches it only through serialization, toString and equals, and a null info hashes as 0.
 */
package com.dalveren.httpdns.entity

import com.google.gson.annotations.SerializedName

class HostBody(
        @SerializedName("host")
        val host:String,

        @SerializedName("info")
        private val info:HostInfo?
) {
    override fun toString(): String {
        return "HostBody(host=$host, info=$info)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HostBody) return false

        val body = other as HostBody?

        return host == body!!.host && info == body.info
    }

    override fun hashCode(): Int {
        var result = host.hashCode()
        result = 31 * result + (info?.hashCode() ?: 0)
        return result
    }

}
