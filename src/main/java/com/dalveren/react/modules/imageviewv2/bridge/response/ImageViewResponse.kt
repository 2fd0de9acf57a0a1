package com.dalveren.react.modules.imageviewv2.bridge.response

import com.google.gson.annotations.SerializedName

/**
 * Gson serializes the private fields under their SerializedName keys. Only setters are exposed.
 * The optimal sizes start at 0 but may be set to null.
 */
class ImageViewResponse {
    @SerializedName("cacheType")
    private var cacheType: Int = 0
    @SerializedName("imageId")
    private var imageId = ""
    @SerializedName("optimalHeight")
    private var optimalHeight: Int? = 0
    @SerializedName("optimalWidth")
    private var optimalWidth: Int? = 0
    @SerializedName("suffix")
    private var suffix: String? = null

    fun setCacheType(cacheType: Int) {
        this.cacheType = cacheType
    }

    fun setImageId(imageId: String) {
        this.imageId = imageId
    }

    fun setOptimalHeight(optimalHeight: Int?) {
        this.optimalHeight = optimalHeight
    }

    fun setOptimalWidth(optimalWidth: Int?) {
        this.optimalWidth = optimalWidth
    }

    fun setSuffix(suffix: String?) {
        this.suffix = suffix
    }
}
