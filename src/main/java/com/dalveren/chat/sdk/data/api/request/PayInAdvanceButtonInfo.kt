/*
 * Holds the price and apprl fields of a pay-in-advance button.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

/**
 * total_price is a String, not a number.
 */
data class PayInAdvanceButtonInfo(
    @SerializedName("total_price") private var totalPrice: String? = null,
    @SerializedName("apprl") private var apprl: String? = null
)
