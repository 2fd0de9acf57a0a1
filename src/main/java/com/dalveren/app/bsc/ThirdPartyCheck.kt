/*
 * Holds third-party check results as raw Gson JsonObject trees, one per upstream response, which
 * leaves their contents unparsed for later readers, plus request and response timestamps. The
 * timestamps are mutable and read from underscore-prefixed keys, so they can be filled from the
 * JSON or set afterwards by code.
 */
package com.dalveren.app.bsc

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class ThirdPartyCheck (
    @SerializedName("ccmsResponse") val ccmsResponse: JsonObject? = null,
    @SerializedName("bridgeResponse") val bridgeResponse: JsonObject? = null,
    @SerializedName("alipayApiResponse") val alipayApiResponse: JsonObject? = null,
    @SerializedName("weChatApiResponse") val weChatApiResponse: JsonObject? = null,
    @SerializedName("regionListApiResponse") val regionListApiResponse: JsonObject? = null,
    @SerializedName("_requestTimestamp") var requestTimestamp: Long? = null,
    @SerializedName("_responseTimestamp") var responseTimestamp: Long? = null
) {
    override fun toString(): String =
        "ThirdPartyCheck(ccmsResponse=$ccmsResponse, bridgeResponse=$bridgeResponse, alipay=$alipayApiResponse, " +
            "weChat=$weChatApiResponse, regionListApiResponse=$regionListApiResponse, " +
            "requestTimestamp=$requestTimestamp, responseTimestamp=$responseTimestamp)"
}
