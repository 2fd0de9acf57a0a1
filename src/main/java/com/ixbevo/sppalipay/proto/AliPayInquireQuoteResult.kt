/*
 * Quote result holding its id, currency pair and price, all nullable strings.
 */
package com.ixbevo.sppalipay.proto

data class AliPayInquireQuoteResult(
    val quoteId: String?,
    val quoteCurrencyPair: String?,
    val quotePrice: String?
)
