/*
 * Response with an error code, plus an optional message and quote result, both defaulting to null.
 */
package com.ixbevo.sppalipay.proto

data class AliPayInquireQuoteRsp(
    val errorCode: Int,
    val errorMsg: String? = null,
    val result: AliPayInquireQuoteResult? = null
)
