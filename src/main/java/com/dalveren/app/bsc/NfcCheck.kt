/*
 * Gson model pairing a bridge DataResponse with an API JSON response and request and response
 * timestamps; every field is private, so it is read through serialization.
 */
package com.dalveren.app.bsc

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.JsonModel
import com.dalveren.react.sdk.bridge.protocol.DataResponse

data class NfcCheck(
    @SerializedName("bridgeResponse") private var bridgeResponse: DataResponse<JsonModel>?,
    @SerializedName("apiResponse") private val apiResponse: JsonObject?,
    @SerializedName("_requestTimestamp") private var requestTimestamp: Long?,
    @SerializedName("_responseTimestamp") private var responseTimestamp: Long?
)
