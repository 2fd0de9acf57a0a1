/*
 * Carries one nullable image URL, read by Gson from key url.
 */
package com.dalveren.addon.filedownloader.proto

import com.google.gson.annotations.SerializedName

data class ImageDownloadRequest(
    @SerializedName("url")
    val url: String?
)
