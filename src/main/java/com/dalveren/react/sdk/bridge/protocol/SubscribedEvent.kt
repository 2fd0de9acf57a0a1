/*
 * One subscription entry: a category string plus an arbitrary Gson JsonElement value.
 */
package com.dalveren.react.sdk.bridge.protocol

import com.google.gson.JsonElement

data class SubscribedEvent
internal constructor(
  val category: String,
  val value: JsonElement
)
