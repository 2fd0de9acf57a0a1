package com.dalveren.react.modules.imageviewv2.bridge.response

import com.google.gson.annotations.SerializedName

/**
 * Where an image named by url is cached at the size asked for: cacheType 1 for memory, 2 for
 * disk, 0 for neither. imageId echoes the requested url.
 */
class ImageViewOptimalResponse {
    @SerializedName("cacheType")
    var cacheType: Int = 0

    @SerializedName("imageId")
    var imageId: String = ""

    @SerializedName("optimalWidth")
    var optimalWidth: Int = 0

    @SerializedName("optimalHeight")
    var optimalHeight: Int = 0
}
