package com.dalveren.react.modules.imageview.bridge.response

import com.google.gson.annotations.SerializedName

/**
 * Where an image named by url is cached at the size asked for: cacheType 1 for memory, 2 for
 * disk, 0 for neither.
 */
class OptimalSizeCacheResponse {
    @SerializedName("url")
    var url: String? = null

    @SerializedName("optimalWidth")
    var optimalWidth: Int = 0

    @SerializedName("optimalHeight")
    var optimalHeight: Int = 0

    @SerializedName("cacheType")
    var cacheType: Int = 0
}
