/*
 * Gson model for a conversation's participants and order, with several accepted JSON names per
 * field.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

/**
 * On reading, Gson takes the value name or any alternate name, but on writing it uses only the
 * value name, so JSON with {"store_id":5} gives oppositeUserId 5 and is written back as
 * "driver_id".
 */
data class BizConvInfo(
    @SerializedName(alternate = ["shopee_user_id"], value = "user_id") val userId: Long?,
    @SerializedName(value = "driver_id", alternate = ["shopee_food_driver_id", "store_id"]) val oppositeUserId: Long?,
    @SerializedName("order_id") val orderId: String?,
    @SerializedName(value = "driver_info", alternate = ["merchant_info"]) val oppositeUserInfo: OppositeUserInfo?,
    @SerializedName("shopee_user_info") val shopeeUserInfo: ShopeeUserInfo?
)
