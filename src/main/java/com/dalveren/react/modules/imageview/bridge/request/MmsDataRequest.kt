package com.dalveren.react.modules.imageview.bridge.request

import com.google.gson.annotations.SerializedName

/**
 * An image of the media server named by business id, image id and suffix, as the JS side sends
 * it, with the size it wants it at (missing sizes mean "as stored").
 */
class MmsDataRequest {
    @SerializedName("bizId")
    var biz: Int = 0

    @SerializedName("imageId")
    var imageId: String = ""

    @SerializedName("suffix")
    var suffix: String? = null

    @SerializedName("optimalWidth")
    var optimalWidth: Int? = null

    @SerializedName("optimalHeight")
    var optimalHeight: Int? = null
}
