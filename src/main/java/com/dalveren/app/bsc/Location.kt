/*
 * Gson model holding a location bridge response JSON with its request and response timestamps
 * under the annotated keys.
 */
package com.dalveren.app.bsc

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class Location(
    @SerializedName("locationBridgeResponse") private val locationBridgeResponse: JsonObject?,
    @SerializedName("_requestTimestamp") private var requestTimestamp: Long?,
    @SerializedName("_responseTimestamp") private var responseTimestamp: Long?
)
