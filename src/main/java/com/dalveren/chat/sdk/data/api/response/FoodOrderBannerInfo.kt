package com.dalveren.chat.sdk.data.api.response

import com.google.gson.annotations.SerializedName

/**
 * Only item_count is declared here, and the shared card fields come from OrderCard.
 */
data class FoodOrderBannerInfo(
    @SerializedName("item_count")
    val itemCount: Int?,
) : OrderCard()
