/*
 * Final step of the change-PIN flow. It receives the result of the password update started by
 * VerifyPinCallback and reports to the caller's callback through owner.owner, which is
 * VerifyPinCallback's ChangePinPreCheckCallback.
 */
package com.dalveren.dalnezo.auth;

import com.dalveren.dalnezo.auth.auth.model.param.ChangePasswordResult;
import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.common.AuthErrorUtil;
import com.dalveren.dalnezo.auth.password.model.param.SetPinResponse;
import com.dalveren.dalnezo.auth.util.AuthTracker;

public final class ChangePinSetCallback implements ICallback {

    public final VerifyPinCallback owner;

    public ChangePinSetCallback(VerifyPinCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object response) {
        SetPinResponse setPinResponse = (SetPinResponse) response;
        // The SetPinResponse is not read; the caller always gets a freshly built
        // ChangePasswordResult.
        ChangePasswordResult result = new ChangePasswordResult();
        owner.owner.callback.onSuccess(result);
    }

    @Override
    public final void onError(int originErrorCode, int code, String errorMsg, String jumpUrl) {
        AuthTracker.logErrorEvent(202004, "change_pin", originErrorCode, "set pin error", errorMsg);
        int errorCode = AuthErrorUtil.passwordToAuthErrorCode(originErrorCode);
        // The caller receives the mapped code and its standard message; the server's errorMsg only
        // reaches the tracker log.
        this.owner.owner.callback.onError(errorCode, code, AuthErrorUtil.getErrorMessage(errorCode), jumpUrl);
    }
}
