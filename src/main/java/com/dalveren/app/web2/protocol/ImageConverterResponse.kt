/*
 * Holds a Base64 image string, serialized by Gson under the key image.
 */
package com.dalveren.app.web2.protocol

import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.JsonModel

data class ImageConverterResponse (
    @SerializedName("image")
    val base64String : String
) : JsonModel()
