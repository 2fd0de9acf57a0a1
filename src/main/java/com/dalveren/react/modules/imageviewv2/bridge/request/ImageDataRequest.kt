package com.dalveren.react.modules.imageviewv2.bridge.request

import com.google.gson.annotations.SerializedName

/**
 * An image named by its url, with the size the JS side wants it at.
 */
class ImageDataRequest {
    @SerializedName("url")
    var url: String = ""

    @SerializedName("width")
    var width: Int = 0

    @SerializedName("height")
    var height: Int = 0
}
