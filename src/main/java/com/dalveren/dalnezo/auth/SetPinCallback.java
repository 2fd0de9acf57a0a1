/*
 * Receives the result of the password update started by CheckPinExistsCallback and reports it to
 * that owner's callback. On success it copies the secure token into a SetPasswordResult; on error
 * it maps password codes to auth codes.
 */
package com.dalveren.dalnezo.auth;

import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.common.AuthErrorUtil;
import com.dalveren.dalnezo.auth.password.model.param.SetPasswordResult;
import com.dalveren.dalnezo.auth.password.model.param.SetPinResponse;

public final class SetPinCallback implements ICallback {

    public final CheckPinExistsCallback owner;

    public SetPinCallback(CheckPinExistsCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object response) {
        SetPinResponse response2 = (SetPinResponse) response;
        SetPasswordResult secureToken = new SetPasswordResult();
        // Only the secure token is carried over; no other response field is passed on.
        secureToken.secureToken = response2.secureToken;
        this.owner.callback.onSuccess(secureToken);
    }

    @Override
    public final void onError(int originErrorCode, int code, String errMsg, String jumpUrl) {
        // Map password error codes to auth error codes
        int errorCode;
        // Uses the same table as CheckPinExistsCallback plus case 17. For example, 17 becomes 6
        // and 21 becomes 17, while 3 or any other unlisted code becomes 1.
        switch (originErrorCode) {
            case 6:
                errorCode = 7;
                break;
            case 16:
                errorCode = 3;
                break;
            case 17:
                // Returns here so that the shared onError call below is not reached a second time.
                this.owner.callback.onError(6, code, AuthErrorUtil.getErrorMessage(6), jumpUrl);
                return;
            case 21:
                errorCode = 17;
                break;
            default:
                errorCode = 1;
                break;
        }
        this.owner.callback.onError(errorCode, code, AuthErrorUtil.getErrorMessage(errorCode), jumpUrl);
    }
}
