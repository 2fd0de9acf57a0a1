/*
 * Gson model for a compression result, with keys uri, size, quality and totalTime; only uri is
 * nullable, and the other three are primitives.
 */
package com.dalveren.react.sdk.bridge.protocol.mediacontroller

import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.JsonModel

data class CompressLocalImageToFileSizeResponse(
    @SerializedName("uri") val uri: String?,
    @SerializedName("size") val size: Long,
    @SerializedName("quality") val quality: Int,
    @SerializedName("totalTime") val totalTime: Long
) : JsonModel()
