/*
 * Internal response holding a result string and a frameworkVersion string, which Gson maps under
 * those same keys.
 */
package com.dalveren.react.sdk.bridge.protocol

import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.JsonModel

internal data class TextTransformResponse(
  @SerializedName("result")
  val result: String,

  @SerializedName("frameworkVersion")
  val frameworkVersion: String,
) : JsonModel()
