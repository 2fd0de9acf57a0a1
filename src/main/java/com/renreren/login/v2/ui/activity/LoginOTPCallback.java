/*
 * Gateway callback for a request made from the OTP screen; both the error and success paths clear
 * the loading indicator first. Error 99561 builds a captcha dialog from the activity's login token
 * with a PendingActionCallback and ties it to the view model's activateRequired LiveData through
 * ObserverDispatcher, while any other error is shown as a toast.
 */
package com.renreren.login.v2.ui.activity;

import com.renreren.login.ui.activity.ObserverDispatcher;
import com.renreren.login.v2.core.captcha.CaptchaManager;
import com.renreren.login.v2.ui.widget.CaptchaDialog;
import com.ixbevo.basesdk.loading.LoadingHelper;
import com.ixbevo.login.common.net.LoginNetHelper;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class LoginOTPCallback implements GatewayCallback {
    public final LoginOTPActivity activity;

    public LoginOTPCallback(LoginOTPActivity loginOTPActivity) {
        this.activity = loginOTPActivity;
    }

    @Override
    public final void onError(int errorCode, String errMsg, String errInfo) {
        LoginOTPActivity activity = this.activity;
        LoadingHelper.removeLoading(activity);
        LoginOTPActivity activity2 = this.activity;
        // 99561 means a captcha has to be solved first
        if (errorCode != 99561) {
            // Any other error shows its message as a toast and goes with the source tag to a_2.r.
            com.renreren.common.manager.ToastManager.getInstance().showToast(errMsg);
            androidx.appcompat.a_2.r(errorCode, errMsg, activity2.viewModel.sourceTag);
            return;
        }
        String loginToken = activity2.loginToken;
        CaptchaManager captchaManager = CaptchaManager.InstanceHolder.instance;
        // The dialog and the PendingActionCallback both receive the same login token read from the
        // activity.
        CaptchaDialog dialog = captchaManager.createCaptchaDialog(activity2, loginToken, new PendingActionCallback(activity2, loginToken), null, null);

        // Each 99561 error adds one more observer, bound to the activity's lifecycle.
        activity2.viewModel.activateRequired.observe(activity2, new ObserverDispatcher(dialog, 1));
    }

    @Override
    public final void onSuccess(Object t) {
        LoginNetHelper response = (LoginNetHelper) t;
        this.activity.hideLoading();
    }
}
