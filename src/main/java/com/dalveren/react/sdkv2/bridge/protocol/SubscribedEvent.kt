package com.dalveren.react.sdkv2.bridge.protocol

import com.google.gson.JsonElement

/**
 * value keeps the raw gson JsonElement rather than a fixed Kotlin type.
 */
data class SubscribedEvent(val category: String,
                           val value: JsonElement
)
