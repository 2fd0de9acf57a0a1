/*
 * Gson model holding a pinless check API JSON response with its request and response timestamps.
 */
package com.dalveren.app.bsc

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class PinlessCheck(
    @SerializedName("apiResponse") private val apiResponse: JsonObject?,
    @SerializedName("_requestTimestamp") private var requestTimestamp: Long?,
    @SerializedName("_responseTimestamp") private var responseTimestamp: Long?
)
