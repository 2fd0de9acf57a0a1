/*
 * Gson request body naming, under JSON key "id", the file to close.
 */
package com.dalveren.addon.file.proto

import com.google.gson.annotations.SerializedName

data class FileCloseRequest(
    @SerializedName("id")
    val fileId: String?
)
