/*
 * Device info upload response; Gson reads the JSON field taskID into taskId.
 */
package com.dalveren.react.sdkv2.bridge.protocol

import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.JsonModel

data class UploadDeviceInfoResponse(
    @SerializedName("taskID") val taskId: String,
) : JsonModel()
