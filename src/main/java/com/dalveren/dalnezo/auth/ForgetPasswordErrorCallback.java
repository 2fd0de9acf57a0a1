/*
 * Wraps the caller's callback for a forget-password request. Success passes straight through.
 * Errors may first show a dialog on the activity. The error is then translated into a caller code
 * and handed to AuthManager.handleVerifyError along with the manager, the activity and the wrapped
 * callback.
 */
package com.dalveren.dalnezo.auth;

import android.app.Activity;

import com.dalveren.dalnezo.auth.auth.model.param.ForgetPasswordResult;
import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.common.TrackedCallback;

public final class ForgetPasswordErrorCallback implements ICallback<ForgetPasswordResult> {

    public final Activity activity;
    public final AuthManager owner;
    public final ICallback callback;

    public ForgetPasswordErrorCallback(Activity activity, AuthManager owner, TrackedCallback callback) {
        this.owner = owner;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onSuccess(ForgetPasswordResult result) {
        callback.onSuccess(result);
    }

    @Override
    public void onError(int err_code, int subCode, String err_des, String extra) {
        // Code 25 shows the reset-PIN-disabled dialog and code 27 shows an error dialog built from
        // the extra text. In both cases the error is still forwarded below.
        if (err_code == 25) {
            AuthManager.showResetPinDisabledDialog(activity);
        } else if (err_code == 27) {
            AuthManager.showErrorDialog(activity, extra);
        }

        int callerErrorCode;
        // Maps forget-password codes to caller codes. For example 1 becomes 4, 17 becomes 6, and
        // 25 and 27 become 7 after their dialogs. Any unlisted code, such as 2, becomes 1.
        switch (err_code) {
            case 1:
                callerErrorCode = 4;
                break;
            case 3:
            case 17:
                callerErrorCode = 6;
                break;
            case 7:
                callerErrorCode = 8;
                break;
            case 21:
                callerErrorCode = 17;
                break;
            case 22:
                callerErrorCode = 18;
                break;
            case 23:
                callerErrorCode = 19;
                break;
            case 6:
            case 25:
            case 27:
                callerErrorCode = 7;
                break;
            default:
                callerErrorCode = 1;
                break;
        }

        // The incoming description and extra are passed along unchanged next to the translated
        // code.
        AuthManager.handleVerifyError(this.owner,this.activity, callerErrorCode, subCode, err_des, extra, null, this.callback);
    }


}
