/*
 * Carries the action data of one delivery card, keyed by its message id.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

/**
 * Only msgId is public; orderPaymentInfos is a list of Any, so its element type is not fixed.
 */
data class SPXDeliveryCardActionData(
    @SerializedName("msg_id") var msgId: String? = null,
    @SerializedName("order_payment_infos") private var orderPaymentInfos: MutableList<Any>? = null,
    @SerializedName("button_info") private var buttonInfo: SPXDeliveryCardButton? = null,
)
