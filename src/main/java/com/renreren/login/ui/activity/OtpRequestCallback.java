/*
 * Handles the result of an OTP send request for LoginOTPActivity. An error first removes the
 * loading indicator. Error code 99561 opens a captcha dialog whose dismissal sends the code again;
 * any other error shows a toast and is passed to g0.m. Success calls hideLoading and stores the
 * returned encrypted data as the view model's token.
 */
package com.renreren.login.ui.activity;

import androidx.biometric.g0;

import com.renreren.login.core.captcha.CaptchaManager;
import com.renreren.login.model.bean.PreLoginResult;
import com.renreren.login.ui.widget.CaptchaDialog;
import com.ixbevo.basesdk.loading.LoadingHelper;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class OtpRequestCallback implements GatewayCallback {
    public final LoginOTPActivity activity;

    public OtpRequestCallback(LoginOTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(final int code, final String msg, final String response) {
        LoadingHelper.removeLoading(activity);
        if (code == 99561) {
            final String phoneNumber = activity.phoneNumber;
            // On dismiss, CaptchaVerifyCallback sends the code again to this same number with a
            // new OtpRequestCallback, so a repeat of code 99561 reopens the dialog.
            CaptchaDialog captchaDialog = CaptchaManager.SingletonHolder.instance
                    .showCaptchaDialog(activity, phoneNumber, new CaptchaVerifyCallback(activity, phoneNumber),
                            null, null);
            // The dialog observes navigationLiveData with the activity as owner, so its updates
            // stop when the activity is destroyed.
            activity.viewModel.navigationLiveData.observe(activity, new DispatchingObserver(captchaDialog, 0));
        } else {
            com.renreren.common.manager.ToastManager.getInstance().showToast(msg);
            g0.m(code, msg, activity.viewModel.token);
        }
    }

    @Override
    public void onSuccess(final Object result) {
        // result must be a PreLoginResult. Its encrypted data replaces the token that later
        // tracking and result reporting read.
        PreLoginResult preLogin = (PreLoginResult) result;
        activity.hideLoading();
        activity.viewModel.token = preLogin.encryptedData;
    }
}
