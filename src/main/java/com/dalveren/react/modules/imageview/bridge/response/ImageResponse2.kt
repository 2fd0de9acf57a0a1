/*
 * Gson-mapped response; absent JSON keys keep the defaults: null suffix, cacheType 0, empty
 * imageId, 0 optimal dimensions. An explicit JSON null can still null the nullable widths.
 */
package com.dalveren.react.modules.imageview.bridge.response

import com.google.gson.annotations.SerializedName

class ImageResponse2 {
    @SerializedName("suffix")
    var suffix: String?= null

    @SerializedName("cacheType")
    var cacheType: Int = 0

    @SerializedName("imageId")
    var imageId: String = ""

    @SerializedName("optimalWidth")
    var optimalWidth: Int? = 0

    @SerializedName("optimalHeight")
    var optimalHeight: Int? = 0
}
