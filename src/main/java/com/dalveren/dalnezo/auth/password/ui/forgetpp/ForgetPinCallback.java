/*
 * Ends the forget-PIN flow once the set-PIN request returns. Success or error is passed to the
 * forgetPasswordCallback stored on the PasswordManager singleton, and errors are also logged with
 * AuthTracker under event 203009.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp;

import com.dalveren.dalnezo.auth.auth.model.param.ForgetPasswordResult;
import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.password.PasswordManager;
import com.dalveren.dalnezo.auth.password.model.param.SetPinResponse;
import com.dalveren.dalnezo.auth.util.AuthTracker;

public final class ForgetPinCallback implements ICallback<SetPinResponse> {

    @Override
    public void onSuccess(final SetPinResponse body) {
        PasswordManager manager = PasswordManager.getInstance();
        ICallback<ForgetPasswordResult> callback = manager.forgetPasswordCallback;
        if (callback != null) {
            callback.onSuccess(new ForgetPasswordResult());
            // Clearing the stored callback after use means each registered caller gets at most one
            // result. When no callback is set, the result is dropped without notice.
            manager.forgetPasswordCallback = null;
        }
    }

    @Override
    public void onError(final int code, final int frontEndErrorCode, final String message,
        final String debugMessage) {
        AuthTracker.logErrorEvent(203009, "forget_pin", code, "set pin error", message);
        PasswordManager manager = PasswordManager.getInstance();
        ICallback<ForgetPasswordResult> callback = manager.forgetPasswordCallback;
        if (callback != null) {
            callback.onError(code, frontEndErrorCode, message, debugMessage);
            // Cleared after the error too, so a later success cannot reach the same caller.
            manager.forgetPasswordCallback = null;
        }
    }
}
