package com.dalveren.chat.sdk.data.api.response

import com.google.gson.annotations.SerializedName

/**
 * The list can be null as well as empty, so callers should handle both.
 */
data class GetOrderBannerInfoData(
    @SerializedName("order_banner_infos")
    val orderBannerInfos: List<OrderBannerInfo>?
)
