/*
 * Describes an image by URL, width and height for Gson; omitted constructor arguments default to
 * null and 0.
 */
package com.dalveren.addon.filedownloader.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class ImageDownloadResponse(
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("width")
    val width: Int = 0,
    @SerializedName("height")
    val height: Int = 0
) : JsonModel()
