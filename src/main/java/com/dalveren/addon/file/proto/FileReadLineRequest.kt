/*
 * Gson request body holding only a file id, under JSON key "id".
 */
package com.dalveren.addon.file.proto

import com.google.gson.annotations.SerializedName

data class FileReadLineRequest(
    @SerializedName("id")
    val fileId: String?
)
