/*
 * Adapts the reply to setting a new PIN after forgetting it. Success forwards the response, and
 * failure goes to onPasswordFailure rather than onError.
 */
package com.dalveren.dalnezo.auth.password.core;

import com.dalveren.dalnezo.auth.password.PasswordResultCallback;
import com.dalveren.dalnezo.auth.password.model.param.SetPinForForgettingResponse;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class SetPinForForgettingCallback implements GatewayCallback<SetPinForForgettingResponse> {
    public final PasswordResultCallback callback;

    public SetPinForForgettingCallback(PasswordResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(SetPinForForgettingResponse result) {
        callback.onSuccess(result);
    }

    @Override
    public void onError(int code, String msg, String debugMsg) {
        // The argument order matches ChangePinCallback's: mapped code, msg, raw code, msg,
        // debugMsg.
        callback.onPasswordFailure(ErrorCodeMapper.mapErrorCode(code), msg, code, msg, debugMsg);
    }
}
