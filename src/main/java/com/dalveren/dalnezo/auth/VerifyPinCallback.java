/*
 * Middle step of the change-PIN flow. After the current PIN is verified, it starts the password
 * update in mode 2 with the verify result's secure token and hands over a ChangePinSetCallback,
 * which reaches the caller through this object's owner.
 */
package com.dalveren.dalnezo.auth;

import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.auth.model.param.VerifyResult;
import com.dalveren.dalnezo.auth.password.PasswordManager;
import com.dalveren.dalnezo.auth.util.AuthTracker;

public final class VerifyPinCallback implements ICallback {

    public final ChangePinPreCheckCallback owner;

    public VerifyPinCallback(ChangePinPreCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object response) {
        VerifyResult verifyResult = (VerifyResult) response;
        String secureToken = verifyResult.secureToken;

        // Both string arguments before the callback are null, so the token is the only credential
        // given.
        PasswordManager.getInstance().startUpdatePassword(owner.activity, 2, secureToken, null, null, new ChangePinSetCallback(this));
    }

    @Override
    public final void onError(int originErrorCode, int code, String errMsg, String jumpUrl) {
        AuthTracker.logErrorEvent(202003, "change_pin", originErrorCode, "verify pin error", errMsg);
        // Unlike the other steps, this one passes the error code and message to the caller
        // unmapped.
        this.owner.callback.onError(originErrorCode, code, errMsg, jumpUrl);
    }
}
