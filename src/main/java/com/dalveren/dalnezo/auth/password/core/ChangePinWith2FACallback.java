/*
 * Adapts the reply of the change-PIN-after-2FA request: the response passes through unchanged and
 * errors go to onError.
 */
package com.dalveren.dalnezo.auth.password.core;

import com.dalveren.dalnezo.auth.password.PasswordResultCallback;
import com.dalveren.dalnezo.auth.password.model.param.ChangePinWith2FAResponse;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class ChangePinWith2FACallback implements GatewayCallback<ChangePinWith2FAResponse> {
    public final PasswordResultCallback callback;

    public ChangePinWith2FACallback(PasswordResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(ChangePinWith2FAResponse result) {
        callback.onSuccess(result);
    }

    @Override
    public void onError(int code, String msg, String debugMsg) {
        // Unlike most adapters here, the fourth argument is debugMsg rather than a second copy of
        // msg. The code is mapped, with the raw code beside it.
        callback.onError(ErrorCodeMapper.mapErrorCode(code), code, msg, debugMsg);
    }
}
