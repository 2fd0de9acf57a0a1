/*
 * Wraps a raw Gson JsonObject response with nullable request and response timestamps, mapped from
 * underscore-prefixed JSON names.
 */
package com.dalveren.app.bsc

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject

data class BscPrecheck(
    @SerializedName("apiResponse")
    val apiResponse: JsonObject?,
    @SerializedName("_requestTimestamp")
    var requestTimestamp: Long?,
    @SerializedName("_responseTimestamp")
    var responseTimestamp: Long?
)
