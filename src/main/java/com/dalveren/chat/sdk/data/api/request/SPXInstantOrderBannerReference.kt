package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

/**
 * Gson does not enforce these non-null types, so a missing key can still decode to null.
 */
data class SPXInstantOrderBannerReference(
    @SerializedName("buyer_id")
    val buyerId: String,
    @SerializedName("driver_id")
    val driverId: String,
    @SerializedName("order_id")
    val orderId: String,
)
