/*
 * Wi-Fi part of the check response: one raw JsonObject reply plus mutable request and response
 * timestamps under underscore-prefixed keys, each null when absent.
 */
package com.dalveren.app.bsc

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class WifiInfo2 (
    @SerializedName("bridgeResponse") val bridgeResponse: JsonObject? = null,
    @SerializedName("_requestTimestamp") var requestTimestamp: Long? = null,
    @SerializedName("_responseTimestamp") var responseTimestamp: Long? = null
) {
    override fun toString(): String =
        "WifiInfo(bridgeResponse=$bridgeResponse, requestTimestamp=$requestTimestamp, responseTimestamp=$responseTimestamp)"
}
