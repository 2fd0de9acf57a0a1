package com.renreren.login.v2.ui.activity;

import android.view.View;

import com.renreren.login.v2.core.AuthApi;

/**
 * The clicks of the OTP login screen. Kind 0, the resend button: asks for a new OTP with the
 * screen's login token, as a dismissed captcha does (PendingActionCallback.onDismiss).
 */
public final class LoginOTPClickListener implements View.OnClickListener {
    public final LoginOTPActivity activity;
    public final int kind;

    public LoginOTPClickListener(LoginOTPActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            activity.onLoginResult(true);
            AuthApi.requestOtp(activity.loginToken,
                    new OtpRequestCallback(activity.viewModel, new LoginOTPCallback(activity)));
        }
    }
}
