/*
 * Screenshot result as a JsonModel: file path, width and height.
 */
package com.dalveren.web.sdk.bridge.protocol.screenshot

import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.JsonModel

data class CaptureScreenshotResponse(
    @SerializedName("path")
    val path: String,
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int,
): JsonModel()
