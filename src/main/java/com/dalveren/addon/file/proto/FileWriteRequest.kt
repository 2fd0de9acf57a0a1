package com.dalveren.addon.file.proto

import com.google.gson.annotations.SerializedName

/**
 * Pairs a handle id with the string data to write.
 */
data class FileWriteRequest(
    @SerializedName("id")
    var id: String?,
    @SerializedName("data")
    var data: String?
)
