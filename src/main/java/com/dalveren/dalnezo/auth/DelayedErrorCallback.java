/*
 * Runnable that reports one error to a stored callback when it runs. VerifyAuthCallback posts it
 * on the main handler after a delay.
 */
package com.dalveren.dalnezo.auth;

import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.common.AuthErrorUtil;

/**
 * Runnable that reports a mapped error to the callback; posted with a delay.
 */
public final class DelayedErrorCallback implements Runnable {

    public final int code;
    public final ICallback callback;
    public final int subCode;
    public final String message;

    public DelayedErrorCallback(int code, ICallback callback, int subCode, String message) {
        this.code = code;
        this.callback = callback;
        this.subCode = subCode;
        this.message = message;
    }

    @Override
    public void run() {
        // Only code 26 goes through the bind mapping. Every other code, for example 3, is reported
        // as 6. The stored message travels as the extra.
        int callerErrorCode = code == 26 ?
                AuthErrorUtil.passwordToAuthErrorCodeForBind(code) : 6;
        callback.onError(callerErrorCode, subCode,
                AuthErrorUtil.getErrorMessage(callerErrorCode), message);
    }
}
