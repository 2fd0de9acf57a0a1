package com.dalveren.addon.databridge.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

/**
 * The SerializedName values fix the JSON field names; method is sent as a plain integer code.
 */
data class TextTransformRequest(
    @SerializedName("text")
    val text: String,
    @SerializedName("method")
    val method: Int
) : JsonModel() {
    /** The transform's code, under the name the bridge handler looks it up by. */
    val type: Int
        get() = method
}
