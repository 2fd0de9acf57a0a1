package com.ixbevo.sppalipay.proto;

import org.jetbrains.annotations.Nullable;

/**
 * Receives the outcome of an Alipay+ MPM flow: the decoded code value on success, or an error code
 * and message; getMessageListener gives where the flow's messages go (null for none).
 */
public interface AlipayCallback {

    @Nullable
    MessageListener getMessageListener();

    void onSuccess(@Nullable String codeValue);

    void onFailure(@Nullable String errCode, @Nullable String errMsg);
}
