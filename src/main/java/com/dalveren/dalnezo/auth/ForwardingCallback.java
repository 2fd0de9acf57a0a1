/*
 * Runs ahead of a verify call. On success it starts AuthManager.verify with the activity, verify
 * info and callback held by the VerifyContext. On failure it reports a mapped error to that same
 * callback.
 */
package com.dalveren.dalnezo.auth;

import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.common.AuthErrorUtil;

/**
 * Forwards success to authManager.verify(activity, verifyInfo, callback) and
 * forwards mapped errors to the caller's callback.
 */
public final class ForwardingCallback implements ICallback {

    public final AuthManager.VerifyContext owner;

    public ForwardingCallback(AuthManager.VerifyContext owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int err_code, int subCode, String err_des, String extra) {
        // Code 26 goes through the bind mapping. Any other code, for example 3, is reported as 5
        // with the incoming subcode and extra.
        int callerErrorCode = err_code == 26 ?
                AuthErrorUtil.passwordToAuthErrorCodeForBind(err_code) : 5;
        owner.callback.onError(callerErrorCode, subCode,
                AuthErrorUtil.getErrorMessage(callerErrorCode), extra);
    }

    @Override
    public void onSuccess(Object t) {
        owner.authManager.verify(owner.activity, owner.verifyInfo, owner.callback);
    }
}
