/*
 * Gson-annotated model carrying a quote's id, currency pair and price as nullable strings, each
 * written under its own JSON key.
 */
package com.dalveren.addons.sppalipay.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class SPPAlipayInquireQuoteResponseData(
    @SerializedName("quoteId")
    private val quoteId: String?,

    @SerializedName("quoteCurrencyPair")
    private val quoteCurrencyPair: String?,

    @SerializedName("quotePrice")
    private val quotePrice: String?,
) : JsonModel()
