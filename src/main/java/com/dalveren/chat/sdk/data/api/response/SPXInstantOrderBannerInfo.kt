package com.dalveren.chat.sdk.data.api.response

import com.google.gson.annotations.SerializedName

/**
 * Adds weight_info and tracking_number to OrderCard, kept as nullable strings.
 */
data class SPXInstantOrderBannerInfo(
    @SerializedName("weight_info")
    var weightInfo: String? = null,
    @SerializedName("tracking_number")
    var trackingNumber: String? = null
) : OrderCard()
