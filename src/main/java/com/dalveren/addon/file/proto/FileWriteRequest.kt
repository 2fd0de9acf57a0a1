/*
 * Gson request body pairing a file id with string data, under keys "id" and "data".
 */
package com.dalveren.addon.file.proto

import com.google.gson.annotations.SerializedName

data class FileWriteRequest(
    @SerializedName("id")
    val fileId: String?,
    @SerializedName("data")
    val data: String?
)
