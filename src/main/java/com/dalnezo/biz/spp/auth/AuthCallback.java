/*
 * Callback that reports either success or an error with an integer code and a non-null message.
 */
package com.dalnezo.biz.spp.auth;

import org.jetbrains.annotations.NotNull;

public interface AuthCallback {
    void onError(int errCode, @NotNull String errMsg);
    void onSuccess();
}
