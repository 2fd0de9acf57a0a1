package com.dalveren.react.sdk.bridge.protocol

import com.google.gson.t

data class SubscribedEvent
/**
 * Only this module can build it; both fields are required.
 */
internal constructor(
  val category: String,
  val value: t
)
