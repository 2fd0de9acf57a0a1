package com.dalveren.multifunctionalcamera.react.protocol

import com.google.gson.JsonObject

/**
 * The config of the still (silent) liveness check, handed to its processor as JSON. Defaults to
 * null, which the view reads as an empty config.
 */
data class StillLivenessCheckRequestConfig(val livenessConfig: JsonObject? = null)
