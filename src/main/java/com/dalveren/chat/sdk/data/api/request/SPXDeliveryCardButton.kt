/*
 * Describes the button shown on a delivery card.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

/**
 * It holds a visibility flag, an integer button type and two nested button infos, one for paying
 * in advance and one for viewing order details; every field is nullable and defaults to null.
 */
data class SPXDeliveryCardButton (
    @SerializedName("show_button") private var showButton: Boolean? = null,
    @SerializedName("button_type") private var buttonType: Int? = null,
    @SerializedName("pay_in_advance_button") private var payInAdvanceButton: PayInAdvanceButtonInfo? = null,
    @SerializedName("view_order_details_button") private var viewOrderDetailsButton: ViewOrderDetailsButtonInfo? = null
)
