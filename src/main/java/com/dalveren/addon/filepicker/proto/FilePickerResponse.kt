package com.dalveren.addon.filepicker.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

/**
 * The files a pick returned, in the order they were read.
 */
data class FilePickerResponse(
    @SerializedName("files")
    val files: List<FileData>
) : JsonModel()
