/*
 * Internal payload pairing a text with an integer method code, under Gson keys text and method.
 */
package com.dalveren.react.sdk.bridge.protocol

import com.google.gson.annotations.SerializedName

internal data class TextTransformData(
  @SerializedName("text")
  val text: String,

  @SerializedName("method")
  val method: Int,
)
