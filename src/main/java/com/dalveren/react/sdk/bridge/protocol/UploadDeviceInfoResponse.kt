/*
 * Holds the upload task identifier, read from the JSON field taskID.
 */
package com.dalveren.react.sdk.bridge.protocol

import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.JsonModel

data class UploadDeviceInfoResponse(
  @SerializedName("taskID")
  val taskId: String
): JsonModel()
