/*
 * Handles the answer to an is-PIN-set query in the set-PIN flow. If a PIN already exists, it fails
 * with code 3. Otherwise it starts the password update in mode 1 with the PIN held here and a
 * SetPinCallback, which reads this object's callback to report the final result.
 */
package com.dalveren.dalnezo.auth;

import android.app.Activity;

import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.auth.model.param.IsPasswordSetResult;
import com.dalveren.dalnezo.auth.common.AuthErrorUtil;
import com.dalveren.dalnezo.auth.common.TrackedCallback;
import com.dalveren.dalnezo.auth.password.PasswordManager;
import com.dalveren.dalnezo.auth.util.AuthTracker;

public final class CheckPinExistsCallback implements ICallback {
    public final ICallback callback;
    public final Activity activity;
    public final String pin;

    public CheckPinExistsCallback(TrackedCallback callback, Activity activity, String pin) {
        this.callback = callback;
        this.activity = activity;
        this.pin = pin;
    }

    @Override
    public final void onSuccess(Object response) {
        IsPasswordSetResult isPasswordSetResult = (IsPasswordSetResult) response;
        if (isPasswordSetResult.isSet) {
            AuthTracker.logSimpleEvent(201003, "set_pin", "pin exists");
            // Code 3 fills both code arguments, and its message fills both the message and jumpUrl
            // arguments.
            callback.onError(3,
                    3,
                    AuthErrorUtil.getErrorMessage(3),
                    AuthErrorUtil.getErrorMessage(3));
        } else {
            // No secure token is passed here, only the new PIN; the change flow instead passes a
            // token in mode 2.
            PasswordManager.getInstance().startUpdatePassword(activity, 1, null, null, pin, new SetPinCallback(this));
        }
    }

    @Override
    public final void onError(int originErrorCode, int code, String errMsg, String jumpUrl) {
        AuthTracker.logErrorEvent(201002, "set_pin", originErrorCode, "check pin exists error", errMsg);
        // Map password error codes to auth error codes
        int errorCode;
        // Example: originErrorCode 16 becomes 3, the same code the pin-exists branch reports, and
        // 6 becomes 7; any unlisted code, including 17, becomes 1.
        switch (originErrorCode) {
            case 6:
                errorCode = 7;
                break;
            case 16:
                errorCode = 3;
                break;
            case 21:
                errorCode = 17;
                break;
            default:
                errorCode = 1;
                break;
        }

        callback.onError(errorCode, code,
                AuthErrorUtil.getErrorMessage(errorCode), jumpUrl);
    }
}
