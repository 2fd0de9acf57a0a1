/*
 * Callback interface that receives one text message per call.
 */
package com.ixbevo.sppalipay.proto;

import org.jetbrains.annotations.NotNull;

public interface MessageListener {

    void onMessage(@NotNull String msg);
}
