/*
 * Carries an optional text value that Gson maps from the JSON field named text.
 */
package com.dalveren.react.sdkv2.bridge.protocol.progress

import com.google.gson.annotations.SerializedName

data class ProgressRequest(
    @SerializedName("text")
    val text: String?
)
