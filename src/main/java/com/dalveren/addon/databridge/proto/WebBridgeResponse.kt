/*
 * Generic web bridge reply carrying an error code, a nullable typed payload and an error message.
 */
package com.dalveren.addon.databridge.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class WebBridgeResponse<T>(
    @SerializedName("error")
    val error: Int,
    @SerializedName("data")
    val data: T?,
    @SerializedName("errorMessage")
    val errorMessage: String
) : JsonModel()
