/*
 * Holds the store and buyer ids that OrderBannerReference nests under its single key.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

/**
 * Both ids are required non-null strings.
 */
data class FoodMerchantBuyerOrderBannerReference(
        @SerializedName("store_id")
        private val storeId: String,
        @SerializedName("buyer_id")
        private val buyerId: String,
)
