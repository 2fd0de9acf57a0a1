package com.dalveren.addon.filepicker.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

/**
 * One picked file: its file:// url and its size in bytes.
 */
data class FileData(
    @SerializedName("url")
    val url: String,
    @SerializedName("size")
    val size: Long
) : JsonModel()
