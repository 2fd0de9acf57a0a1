/*
 * Gson-mapped response envelope with a non-null status code, status message and data payload, the
 * payload typed as the JsonModel base class.
 */
package com.dalveren.addon.modeldownloader.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class ModelDownloaderResponse(
        @SerializedName("statusCode")
        val statusCode: Int,
        @SerializedName("data")
        val data: JsonModel,
        @SerializedName("statusMessage")
        val statusMessage: String
) : JsonModel()
