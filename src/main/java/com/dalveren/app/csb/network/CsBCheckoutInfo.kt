/*
 * Gson model of checkout details: merchant and store identity, amount and currency, QR type and
 * category, status and promo ids, plus optional nested fee, merchant, promotion, payment reference
 * and merchant detail objects.
 */
package com.dalveren.app.csb.network

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use. Keys
 * missing from the JSON then leave numbers at 0, strings empty and nested objects null.
 */
data class CsBCheckoutInfo(
    @SerializedName("merchant_name")
    val merchantName: String = "",
    @SerializedName("merchant_id")
    val merchantId: Long = 0,
    @SerializedName("store_id")
    val storeId: Long = 0,
    @SerializedName("logo")
    val logo: String = "",
    @SerializedName("amount")
    val amount: Long = 0,
    @SerializedName("currency_code")
    val currencyCode: String = "",
    @SerializedName("qr_type")
    val qrType: Int = 0,
    @SerializedName("qr_category")
    val qrCategory: Int = 0,
    @SerializedName("convenience_fee")
    val convenienceFee: CsBConvenienceFee? = null,
    @SerializedName("merchant_info")
    val merchantInfo: CsBMerchantInfo? = null,
    @SerializedName("promo_info")
    val promoInfo: PromoInfo? = null,
    @SerializedName("promo_ids")
    val promoIds: String = "",
    @SerializedName("prompt_pay_info")
    val promptPayInfo: CsBPromptPayInfo? = null,
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("merchant_detail")
    val merchantDetail: CsBMerchantDetail? = null
)
