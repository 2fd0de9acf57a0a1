/*
 * Screenshot result whose file path, width and height serialise to the Gson keys "path", "width"
 * and "height".
 */
package com.dalveren.react.sdkv2.bridge.protocol

import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.JsonModel

data class CaptureScreenshotResponse(
    @SerializedName("path") val path: String,
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int,
) : JsonModel()
