/*
 * Holds an Int code and a String message in a JsonModel subclass; Gson reads and writes them under
 * the keys "error" and "message".
 */
package com.dalveren.react.sdkv2.bridge.protocol

import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.JsonModel

data class ScreenshotEvent(
        @SerializedName("error")
        val code: Int,
        @SerializedName("message")
        val message: String) : JsonModel()
