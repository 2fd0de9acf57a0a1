/*
 * Callback that receives either an SppAuthConfig or an error carrying a code, a message and
 * details.
 */
package com.dalnezo.biz.spp.auth;

import org.jetbrains.annotations.NotNull;

public interface AuthResponseCallback<T> {
    void onError(int errCode, @NotNull String errMsg, @NotNull String details);
    void onResponse(SppAuthConfig config);
}
