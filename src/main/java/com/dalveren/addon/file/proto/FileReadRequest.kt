/*
 * Gson request body pairing a file id with a nullable integer length.
 */
package com.dalveren.addon.file.proto

import com.google.gson.annotations.SerializedName

data class FileReadRequest(
    @SerializedName("id")
    val fileId: String?,
    @SerializedName("length")
    val length: Int?
)
