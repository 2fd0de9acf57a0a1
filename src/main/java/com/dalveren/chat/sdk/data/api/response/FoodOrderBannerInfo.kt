package com.dalveren.chat.sdk.data.api.response

import com.google.gson.annotations.SerializedName

/**
 * Only item_count and tracking_number are declared here; the shared card fields come from OrderCard.
 */
data class FoodOrderBannerInfo(
    @SerializedName("item_count")
    val itemCount: Int?,
    @SerializedName("tracking_number")
    val trackingNumber: String? = null,
) : OrderCard()
