/*
 * Gson model for shared references with one optional food merchant-buyer reference that defaults
 * to null.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

data class BizCommonReference(
    @SerializedName("food_merchant_buyer_reference") val foodMerchantBuyerReference: FoodMerchantBuyerReference? = null,
)
