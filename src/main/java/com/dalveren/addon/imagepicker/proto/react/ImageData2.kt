/*
 * Holds an image's URI and pixel size for Gson, while toString labels the value ImageData rather
 * than ImageData2.
 */
package com.dalveren.addon.imagepicker.proto.react

import com.google.gson.annotations.SerializedName

data class ImageData2(
    @field:SerializedName("uri")
    val uri: String,
    @field:SerializedName("width")
    val width: Int,
    @field:SerializedName("height")
    val height: Int
) {
    override fun toString(): String = "ImageData(uri=$uri, width=$width, height=$height)"
}
