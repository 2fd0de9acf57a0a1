/*
 * Gson-mapped record of three nullable file names read from the JSON keys modelName, licenseName
 * and configName.
 */
package com.dalveren.addon.modeldownloader.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class FilePathDict(
    @SerializedName("modelName")
    val modelName: String?,
    @SerializedName("licenseName")
    val licenseName: String?,
    @SerializedName("configName")
    val configName: String?
) : JsonModel()
