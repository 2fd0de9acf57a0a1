/*
 * Gson model for a compress-to-file-size request, read from the JSON keys uri, minQuality and
 * maxFileSize; only maxFileSize is non-nullable.
 */
package com.dalveren.react.sdk.bridge.protocol.mediacontroller

import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.JsonModel

data class CompressLocalImageToFileSizeParams(
    @SerializedName("uri") val uri: String?,
    @SerializedName("minQuality") val minQuality: Int?,
    @SerializedName("maxFileSize") val maxFileSize: Int
): JsonModel()
