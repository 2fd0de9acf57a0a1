/*
 * Wraps an optional Gson JsonObject, auroraConfig, which defaults to null.
 */
package com.dalveren.multifunctionalcamera.react.protocol

import com.google.gson.JsonObject

data class AuroraLivenessCheckRequestConfig constructor(val auroraConfig: JsonObject? = null)
