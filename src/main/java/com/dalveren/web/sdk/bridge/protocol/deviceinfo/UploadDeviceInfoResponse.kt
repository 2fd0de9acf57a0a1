/*
 * Gson-mapped response carrying only a task ID, serialized under the JSON key taskID.
 */
package com.dalveren.web.sdk.bridge.protocol.deviceinfo

import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.JsonModel

data class UploadDeviceInfoResponse(
    @SerializedName("taskID") val taskId: String
) : JsonModel()
