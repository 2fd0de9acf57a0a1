/*
 * Carries a file download request deserialized by Gson; each field is nullable, so a missing JSON
 * key leaves it null.
 */
package com.dalveren.addon.filedownloader.proto

import com.google.gson.annotations.SerializedName

data class FileDownloadRequest(
    @SerializedName("url")
    val url: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("fileName")
    val fileName: String?,
    @SerializedName("headers")
    val headers: Map<String, String>?
)
