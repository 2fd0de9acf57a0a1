package com.dalveren.addon.bitracker.proto

import com.google.gson.JsonObject

/**
 * One performance event to track: its subtype, payload and, when set, the sample rate to use
 * instead of the configured one.
 */
data class BiEvent(
    val subtype: Int,
    val payload: JsonObject,
    val sampleRate: Int? = null
)
