/*
 * Maps an order banner from JSON with Gson, binding each property to its snake_case key through
 * SerializedName; every property is nullable and defaults to null.
 */
package com.dalveren.chat.sdk.data.api.response

import com.google.gson.annotations.SerializedName

/**
 * A key absent from the JSON leaves its property null, so code that reads any field, including the
 * image URL list, has to handle null.
 */
data class OrderBannerInfo(
    @SerializedName("order_id")
    var orderId: String? = null,
    @SerializedName("order_status")
    var orderStatus: String? = null,
    @SerializedName("item_count")
    var itemCount: Int? = null,
    @SerializedName("full_item_image_url")
    var fullItemImageUrl: List<String>? = null,
    @SerializedName("buyer_pay_amount")
    var buyerPayAmount: String? = null,
    @SerializedName("button_action_text")
    var buttonActionText: String? = null,
    @SerializedName("button_action_apprl")
    var buttonActionApprl: String? = null,
    @SerializedName("order_sn")
    var orderSn: String? = null
)
