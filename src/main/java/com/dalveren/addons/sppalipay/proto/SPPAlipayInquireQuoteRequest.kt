/*
 * Gson-annotated model holding the sell and buy currencies that submitPayment passes to the
 * Alipay+ quote inquiry.
 */
package com.dalveren.addons.sppalipay.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class SPPAlipayInquireQuoteRequest(
    @SerializedName("sellCurrency")
    var sellCurrency: String? = null,

    @SerializedName("buyCurrency")
    var buyCurrency: String? = null,
) : JsonModel()
