package com.dalveren.app.cws.net

import com.google.gson.annotations.SerializedName

/**
 * Amount and currency arrive as display strings, not numbers; each may be null.
 */
data class CheckoutInfo(
    @SerializedName("merchant_name")
    var merchantName : String?,
    @SerializedName("display_currency")
    var displayCurrency : String?,
    @SerializedName("display_amount")
    var displayAmount : String?
)
