/*
 * Gson request body carrying a file name and an integer access mode, both nullable.
 */
package com.dalveren.addon.file.proto

import com.google.gson.annotations.SerializedName

data class FileOpenRequest(
    @SerializedName("fileName")
    val fileName: String?,
    @SerializedName("accessMode")
    val accessMode: Int?
)
