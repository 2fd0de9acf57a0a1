/*
 * Adapts the first-time set-PIN reply, forwarding the response as is and mapping the code of any
 * error.
 */
package com.dalveren.dalnezo.auth.password.core;

import com.dalveren.dalnezo.auth.password.PasswordCallback;
import com.dalveren.dalnezo.auth.password.model.param.SetPinResponse;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class SetPinCallback implements GatewayCallback<SetPinResponse> {
    public final PasswordCallback callback;

    public SetPinCallback(PasswordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(SetPinResponse result) {
        callback.onSuccess(result);
    }

    @Override
    public void onError(int code, String msg, String debugMsg) {
        // Same error shape as most adapters here: mapped code, raw code, then msg twice, with
        // debugMsg dropped.
        callback.onError(ErrorCodeMapper.mapErrorCode(code), code, msg, msg);
    }
}
