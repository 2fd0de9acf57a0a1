/*
 * Quote inquiry request naming the sell and buy currencies, both nullable.
 */
package com.ixbevo.sppalipay.proto

data class AliPayInquireQuoteReq(
    val sellCurrency: String?,
    val buyCurrency: String?,
)
