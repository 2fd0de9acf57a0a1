/*
 * Identifies a food order banner by its buyer, driver and order ids.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

/**
 * All three ids are required non-null strings, serialized under snake_case keys.
 */
data class FoodOrderBannerReference(
        @SerializedName("buyer_id")
        private val buyerId: String,
        @SerializedName("driver_id")
        private val driverId: String,
        @SerializedName("order_id")
        private val orderId: String
)
