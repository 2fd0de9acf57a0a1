package com.dalveren.multifunctionalcamera.react.protocol

import com.google.gson.JsonElement

/**
 * The activeConfig prop: the mode to start and its config, which the view manager parses into the
 * mode's own request type. With no mode given the request is mode 0 (take photo).
 */
data class MultiFunCameraRequest(
    val mode: Int = 0,
    val config: JsonElement? = null,
)
