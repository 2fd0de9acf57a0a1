/*
 * Gson model naming the order a banner refers to, with one optional slot per order kind.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so Kotlin callers can set just the one reference that applies.
 */
data class BannerReference(
    @SerializedName("food_banner_order_reference") val foodBannerOrderReference: FoodOrderBannerReference? = null,
    @SerializedName("spx_instant_order_reference") val spxInstantOrderReference: SPXInstantOrderBannerReference? = null,
    @SerializedName("food_mp_and_same_day_order_reference") val foodMpAndSameDayOrderReference: MpAndSameDayOrderBannerReference? = null,
)
