/*
 * Turns the payment client's quote inquiry outcome into an AliPayInquireQuoteRsp and passes it to
 * the ResponseListener given at construction. Each outcome first logs through the static logger
 * when one is set, then sends exactly one response.
 */
package com.ixbevo.sppalipay;

import com.iap.android.mppclient.basic.callback.Callback;
import com.iap.android.mppclient.basic.model.InquireQuoteResult;
import com.dalveren.addons.sppalipay.impl.AlipayAddonImpl.ReplyCallbackWrapper;
import com.ixbevo.sppalipay.api.log.Logger2;
import com.ixbevo.sppalipay.proto.AliPayInquireQuoteResult;
import com.ixbevo.sppalipay.proto.AliPayInquireQuoteRsp;
import com.ixbevo.sppalipay.proto.ResponseListener;

import kotlin.text.StringsKt;

public final class QuoteCallback implements Callback<InquireQuoteResult> {
    public final ResponseListener callback;

    @Override
    public void onFailure(String str, String errMsg) {
        Logger2 logger = SppAlipaySdk.logger;
        if (logger != null) {
            logger.info("SppAlipaySDK",
                    "onFailure, errorCode:" + str + ", errorMessage:" + errMsg);
        }
        // Null or non-numeric codes become -1. For example, "1001" gives 1001, while "E01" gives
        // -1.
        Integer intCode = str != null ? StringsKt.toIntOrNull(str) : null;
        callback.onResponse(
                new AliPayInquireQuoteRsp(
                        intCode != null ? intCode : -1,
                        errMsg, null));
    }

    @Override
    public void onSuccess(InquireQuoteResult result) {
        Logger2 logger = SppAlipaySdk.logger;
        if (logger != null) {
            logger.info("SppAlipaySDK", "onSuccess");
        }
        // Code 0 marks success. A null result still produces a response, with the quote id,
        // currency pair and price all null.
        callback.onResponse(new AliPayInquireQuoteRsp(0, null, new AliPayInquireQuoteResult(
                result != null ? result.quoteId : null, result != null ? result.quoteCurrencyPair : null,
                result != null ? result.quotePrice : null
        )));
    }

    public QuoteCallback(ReplyCallbackWrapper replyCallbackWrapper) {
        this.callback = replyCallbackWrapper;
    }
}
