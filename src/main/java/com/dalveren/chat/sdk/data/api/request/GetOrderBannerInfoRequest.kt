/*
 * Request body asking for an order's banner info.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

/**
 * Sends biz_id and an optional reference, which Gson turns into null when unset.
 */
data class GetOrderBannerInfoRequest(
    @SerializedName("biz_id") val bizId: Int,
    @SerializedName("reference") val orderBannerReference: OrderBannerReference?,
)
