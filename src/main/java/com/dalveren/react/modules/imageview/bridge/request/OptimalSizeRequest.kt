package com.dalveren.react.modules.imageview.bridge.request

import com.google.gson.annotations.SerializedName

/**
 * An image named by its url, with the size the JS side wants it at (0 means "as stored").
 */
class OptimalSizeRequest {
    @SerializedName("url")
    var url: String? = null

    @SerializedName("optimalWidth")
    var optimalWidth: Int = 0

    @SerializedName("optimalHeight")
    var optimalHeight: Int = 0
}
