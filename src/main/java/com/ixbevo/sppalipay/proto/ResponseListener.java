package com.ixbevo.sppalipay.proto;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the one response of an Alipay+ quote inquiry: an error code, with a message on failure
 * or the quote result on success.
 */
public interface ResponseListener {

    void onResponse(@NotNull AliPayInquireQuoteRsp rsp);
}
