/*
 * JSON model for one content type's outcome; the error code is keyed as error, and the payload is
 * untyped data.
 */
package com.dalveren.addon.datapoint.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class DataPointEmitResponse (

  @SerializedName("contentType")
  val contentType: String,

  @SerializedName("error")
  val errorCode: Int,

  @SerializedName("errorMessage")
  val errorMessage: String?,

  @SerializedName("data")
  val data: Any?
): JsonModel()
