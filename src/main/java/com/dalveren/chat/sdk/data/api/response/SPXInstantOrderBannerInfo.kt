package com.dalveren.chat.sdk.data.api.response

import com.google.gson.annotations.SerializedName

/**
 * Adds only weight_info to OrderCard, kept as a nullable string.
 */
data class SPXInstantOrderBannerInfo(
    @SerializedName("weight_info")
    var weightInfo: String? = null
) : OrderCard()
