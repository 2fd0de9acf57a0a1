package com.dalveren.app.csb.network

import com.google.gson.annotations.SerializedName

/**
 * The merchant's payment details shown on the amount page: the payment type (2 is PromptPay), the
 * QR id and the phone number in two parts. Absent keys read as 0 and empty strings.
 */
data class CsBMerchantDetail(
    @SerializedName("payment_type")
    val paymentType: Int = 0,
    @SerializedName("qr_id")
    val qrId: String = "",
    @SerializedName("phone_prefix")
    val phonePrefix: String = "",
    @SerializedName("phone_number")
    val phoneNumber: String = ""
)
