/*
 * Pairs a store id with a buyer id under snake_case Gson keys.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

/**
 * Both fields are private, non-null strings set only at construction.
 */
data class FoodMerchantBuyerReference(
        @SerializedName("store_id")
        private val storeId: String,
        @SerializedName("buyer_id")
        private val buyerId: String,
)
