/*
 * Holds an optional auto-capture configuration as a raw Gson JsonObject, defaulting to null.
 */
package com.dalveren.multifunctionalcamera.react.protocol

import com.google.gson.JsonObject

data class AutoCaptureRequestConfig(
    val icAutoCaptureConfig: JsonObject? = null,
)
