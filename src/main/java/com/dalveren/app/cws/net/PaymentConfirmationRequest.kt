/*
 * Payment confirmation body for Gson: paymentToken is written under the medium_index key; coins
 * default off, voucher and spl auto-apply default on, and fraud check info is required.
 */
package com.dalveren.app.cws.net

import com.google.gson.annotations.SerializedName

data class PaymentConfirmationRequest(
    @SerializedName("medium_index")
    val paymentToken: String,

    @SerializedName("apply_coins")
    val applyCoins: Boolean = false,

    @SerializedName("apply_voucher")
    val applyVoucher: Boolean = true,

    @SerializedName("spl_auto_apply")
    val splAutoApply: Boolean = true,

    @SerializedName("fraud_check_info")
    val fraudCheckInfo: FraudCheckInfo,

    @SerializedName("user_preferred_method_type")
    val userPreferredMethodType: String?
)
