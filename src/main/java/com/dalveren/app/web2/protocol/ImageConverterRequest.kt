/*
 * Carries an image URI, read by Gson from the JSON field uri.
 */
package com.dalveren.app.web2.protocol

import com.google.gson.annotations.SerializedName

data class ImageConverterRequest (
    @SerializedName("uri")
    val uri:String
)
