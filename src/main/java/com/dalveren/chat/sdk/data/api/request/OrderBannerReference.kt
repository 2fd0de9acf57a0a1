/*
 * Wraps an optional food merchant order reference under one long snake_case key.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

/**
 * The single field may be null.
 */
data class OrderBannerReference(
        @SerializedName("food_merchant_buyer_order_banner_reference")
        private val foodMerchantOrder: FoodMerchantBuyerOrderBannerReference?,
)
