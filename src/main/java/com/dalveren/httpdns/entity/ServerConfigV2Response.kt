/*
 * Gson model of a version-two config envelope: a version string, a success flag and a DnsResult
 * payload, compared and hashed on all three.
 */
package com.dalveren.httpdns.entity

import com.google.gson.annotations.SerializedName

class ServerConfigV2Response {

    @SerializedName("version")
    var version:String? = null

    @SerializedName("success")
    var success:Boolean = false

    @SerializedName("result")
    var result:DnsResult? = null

    override fun toString(): String {
        return "ServerConfigV2Response(version=$version, success=$success, result=$result)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServerConfigV2Response) return false

        val that = other as ServerConfigV2Response?



        return version == that!!.version && success == that.success && result == that.result
    }

    override fun hashCode(): Int {
        // Kotlin's nullable hashCode gives 0 for a null version or result. The local is named
        // result1 so it does not hide the result property.
        var result1 = version.hashCode()
        result1 = 31 * result1 + (if (success) 1 else 0)
        result1 = 31 * result1 + result.hashCode()
        return result1
    }

}
