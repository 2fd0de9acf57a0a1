/*
 * Holds a Gson-mapped response that adds a nullable item count, tracking number, pay amount and
 * currency to the OrderCard it extends.
 */
package com.dalveren.chat.sdk.data.api.response

import com.google.gson.annotations.SerializedName

data class MpAndSameDayOrderBannerInfo(
    @SerializedName("item_count")
    var itemCount: Int? = null,
    @SerializedName("tracking_number")
    var trackingNumber: String? = null,
    @SerializedName("buyer_pay_amount")
    var buyerPayAmount: String? = null,
    @SerializedName("currency")
    var currency : String? = null
) : OrderCard()
