/*
 * Checkout display data read by Gson: merchant, currency and amount strings, plus optional user
 * terms and voucher tags that default to null when constructed in Kotlin.
 */
package com.dalveren.app.cws.net

import com.google.gson.annotations.SerializedName
import com.ixbevo.merge_common.ui.user_terms.bean.UserTermGroupLocal

data class CheckoutInfo(
    @SerializedName("merchant_name")
    var merchantName : String?,
    @SerializedName("display_currency")
    var displayCurrency : String?,
    @SerializedName("display_amount")
    var displayAmount : String?,
    @SerializedName("user_terms")
    var userTerms : UserTermGroupLocal? = null,
    @SerializedName("voucher_tags")
    var voucherTags : List<String>? = null
)
