package com.dalveren.dalnezo.auth;

import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.biometric.model.bean.IsOpenedResult;
import com.dalveren.dalnezo.auth.common.AuthErrorUtil;
import com.dalveren.dalnezo.auth.common.TrackedCallback;

/**
 * Maps biometric module error codes to auth module error codes and outer error messages
 * before forwarding to the original callback.
 */
public final class ErrorMappingCallback implements ICallback<IsOpenedResult> {

    public final ICallback delegate;

    public ErrorMappingCallback(TrackedCallback callback) {
        this.delegate = callback;
    }

    @Override
    public void onSuccess(IsOpenedResult t) {
        // Success is passed through unchanged.
        delegate.onSuccess(t);
    }

    @Override
    public void onError(int err_code, int subCode, String err_des, String extra) {
        // err_des is discarded and the message is rebuilt from the mapped auth code; subCode and
        // extra pass through unchanged.
        int authErrorCode = AuthErrorUtil.biometricToAuthErrorCode(err_code);
        String errorMessage = AuthErrorUtil.getErrorMessage(authErrorCode);
        delegate.onError(authErrorCode, subCode, errorMessage, extra);
    }
}
