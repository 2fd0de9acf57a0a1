/*
 * Routes a ForgetPasswordResult outcome for ExceptionActivity. Success and codes 3 or 17 close the
 * page and are forwarded once to PasswordManager's exceptionCallback, which is then cleared. Other
 * codes keep the page open and show a dialog or a toast.
 */
package com.dalveren.dalnezo.auth.password.ui;

import com.dalveren.dalnezo.common.ui.ToastUtil;

import com.dalveren.dalnezo.auth.AuthManager;
import com.dalveren.dalnezo.auth.auth.model.param.ForgetPasswordResult;
import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.password.PasswordManager;

public final class PasswordResultCallback implements ICallback<ForgetPasswordResult> {

    public final ExceptionActivity activity;

    public PasswordResultCallback(ExceptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(int errorCode, int originErrorCode, String extra, String reserve) {
        // Code 6 is ignored, 25 shows the reset-PIN-disabled dialog, and 27 shows an error dialog
        // with the reserve text. All other codes toast the extra text. The dialogs are hosted by
        // activity.activity, which is set in onCreate.
        switch (errorCode) {
            case 3:
            case 17: {
                activity.finish();
                ICallback callback = PasswordManager.getInstance().exceptionCallback;
                if (callback != null) {
                    callback.onError(errorCode, originErrorCode, extra, reserve);
                    PasswordManager.getInstance().exceptionCallback = null;
                }
                return;
            }
            case 6: {
                return;
            }
            case 25: {
                AuthManager.showResetPinDisabledDialog(activity.activity);
                return;
            }
            case 27: {
                AuthManager.showErrorDialog(activity.activity, reserve);
                return;
            }
            default: {
                ToastUtil.showToastText(activity, extra);
            }
        }
    }

    @Override
    public final void onSuccess(ForgetPasswordResult param) {
        ForgetPasswordResult result = param;
        activity.finish();
        ICallback callback = PasswordManager.getInstance().exceptionCallback;
        if (callback != null) {
            // Success is forwarded with a null payload; the received result is not passed on.
            callback.onSuccess(null);
            PasswordManager.getInstance().exceptionCallback = null;
        }
    }

}
