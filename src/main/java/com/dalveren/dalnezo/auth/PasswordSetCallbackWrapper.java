/*
 * Adapts an is-password-set query for an outer callback. A successful IsPasswordSetResult passes
 * through unchanged, while every error collapses to code 1 except 21, which becomes 17.
 */
package com.dalveren.dalnezo.auth;

import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.auth.model.param.IsPasswordSetResult;
import com.dalveren.dalnezo.auth.common.AuthErrorUtil;

public final class PasswordSetCallbackWrapper implements ICallback {
    public final ICallback callback;

    public PasswordSetCallbackWrapper(ICallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object response) {
        IsPasswordSetResult result = (IsPasswordSetResult) response;
        callback.onSuccess(result);
    }

    @Override
    public final void onError(int originErrorCode, int code, String errMsg, String jumpUrl) {
        int errorCode = 1;
        if (originErrorCode == 21) {
            errorCode = 17;
        }
        // The incoming errMsg is dropped and the message always comes from the mapped code, while
        // code and jumpUrl pass through.
        callback.onError(errorCode, code,
                AuthErrorUtil.getErrorMessage(errorCode), jumpUrl);
    }
}
