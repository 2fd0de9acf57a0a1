/*
 * Gson model pairing a config response JSON with its request and response timestamps under the
 * annotated keys.
 */
package com.dalveren.app.bsc

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class CCMSConfig(
    @SerializedName("ccmsResponse") 
    private val ccmsResponse: JsonObject?,
    
    @SerializedName("_requestTimestamp")
    private var requestTimestamp: Long?,
    
    @SerializedName("_responseTimestamp")
    private var responseTimestamp: Long?
)
