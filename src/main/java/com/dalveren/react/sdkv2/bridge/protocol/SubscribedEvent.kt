package com.dalveren.react.sdkv2.bridge.protocol

import com.google.gson.t

/**
 * value keeps the gson type t rather than a fixed Kotlin type.
 */
data class SubscribedEvent(val category: String,
                           val value: t
)
