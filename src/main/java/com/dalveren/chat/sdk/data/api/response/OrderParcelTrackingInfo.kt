/*
 * Maps an order's parcel tracking details from JSON with Gson; each property is bound to a
 * snake_case key and is nullable with a null default.
 */
package com.dalveren.chat.sdk.data.api.response

import com.google.gson.annotations.SerializedName

/**
 * The pay amount is a string kept beside a separate currency field, and itemImage holds a list of
 * strings rather than a single one.
 */
data class OrderParcelTrackingInfo(
    @SerializedName("order_id")
    var orderId: String? = null,
    @SerializedName("item_count")
    var itemCount: Int? = null,
    @SerializedName("item_image")
    var itemImage: List<String>? = null,
    @SerializedName("buyer_pay_amount")
    var buyerPayAmount: String? = null,
    @SerializedName("tracking_code")
    var trackingCode: String? = null,
    @SerializedName("tracking_number")
    var trackingNumber: String? = null,
    @SerializedName("forder_id")
    var forderId: String? = null,
    @SerializedName("currency")
    var currency : String? = null
)
