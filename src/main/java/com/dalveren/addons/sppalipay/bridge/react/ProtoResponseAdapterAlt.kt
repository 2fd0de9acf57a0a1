/*
 * Adapts a quote response from the SDK listener into a callback taking an error code, a message
 * and, when a result exists, SPPAlipayInquireQuoteResponseData built from its quote id, currency
 * pair and price.
 */
package com.dalveren.addons.sppalipay.bridge.react

import com.dalveren.addons.sppalipay.proto.SPPAlipayInquireQuoteResponseData
import com.ixbevo.sppalipay.proto.AliPayInquireQuoteRsp
import com.ixbevo.sppalipay.proto.ResponseListener

class ProtoResponseAdapterAlt(private val responseCallback: (Int?, String?, SPPAlipayInquireQuoteResponseData?) -> Unit): ResponseListener {
    override fun onResponse(rsp: AliPayInquireQuoteRsp) {

        // Each branch evaluates to rsp.errorCode, since the else branch runs only when that code
        // is already 0.
        val errorCode = if (rsp.errorCode != 0 || rsp.result == null) {
            rsp.errorCode
        }else {
            0
        }

        // A missing rsp.result passes null data, so the receiver must check the data and not just
        // the code.
        return responseCallback(
            errorCode,
            rsp.errorMsg,
            if (rsp.result != null) SPPAlipayInquireQuoteResponseData(
                rsp.result?.quoteId,
                rsp.result?.quoteCurrencyPair,
                rsp.result?.quotePrice
            ) else null
        )
    }
}
