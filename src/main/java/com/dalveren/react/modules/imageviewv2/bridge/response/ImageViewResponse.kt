package com.dalveren.react.modules.imageviewv2.bridge.response

import com.google.gson.annotations.SerializedName

/**
 * Gson serializes the fields under their SerializedName keys. The optimal sizes start at 0 but
 * may be set to null.
 */
class ImageViewResponse {
    @SerializedName("cacheType")
    var cacheType: Int = 0
    @SerializedName("imageId")
    var imageId = ""
    @SerializedName("optimalHeight")
    var optimalHeight: Int? = 0
    @SerializedName("optimalWidth")
    var optimalWidth: Int? = 0
    @SerializedName("suffix")
    var suffix: String? = null
}
