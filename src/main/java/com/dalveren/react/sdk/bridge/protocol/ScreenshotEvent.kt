/*
 * Screenshot event payload; Gson reads and writes code under the JSON key error.
 */
package com.dalveren.react.sdk.bridge.protocol

import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.JsonModel

data class ScreenshotEvent(
  @SerializedName("error")
  val code: Int,

  @SerializedName("message")
  val message: String,
) : JsonModel()
