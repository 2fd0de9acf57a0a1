/*
 * Reports a compression result back over the bridge; the SerializedName keys fix the JSON shape
 * even if properties are renamed.
 */
package com.dalveren.react.sdkv2.bridge.protocol.mediacontroller

import com.google.gson.annotations.SerializedName

data class CompressLocalImageToFileSizeResponse(
    @SerializedName("uri")
    val uri: String?,
    @SerializedName("size")
    val size: Long,
    @SerializedName("quality")
    val quality: Int,
    @SerializedName("totalTime")
    val totalTime: Long,
) : com.dalveren.navigator.JsonModel()
