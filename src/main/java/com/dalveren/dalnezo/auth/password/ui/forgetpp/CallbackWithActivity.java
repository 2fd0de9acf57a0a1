/*
 * Routes the result of a forget-password request back to a host Activity. A successful
 * ForgetPasswordBean goes, with the stored request code, to VerifyDowngradeDispatcher to show an
 * OTP downgrade dialog on that Activity. An error only shows its message as a toast on the same
 * Activity.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp;

import android.app.Activity;

import com.dalveren.dalnezo.auth.password.PasswordCallback;
import com.dalveren.dalnezo.auth.password.model.bean.ForgetPasswordBean;

public final class CallbackWithActivity implements PasswordCallback<ForgetPasswordBean> {

    public final Activity activity;
    public final int requestCode;

    public CallbackWithActivity(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onSuccess(ForgetPasswordBean body) {
        VerifyDowngradeDispatcher.showOtpDowngradeDialog(requestCode, activity, body);
    }

    @Override
    public void onError(int code, int legacyCode, String msg, String rawError) {
        com.dalveren.dalnezo.common.ui.ToastUtil.showToastText(activity, msg);
    }
}
