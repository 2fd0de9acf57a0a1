package com.facebook.shopee.react.views.textinput;

import com.dalveren.dalnezo.auth.password.core.captcha.CaptchaManager;
import com.dalveren.dalnezo.auth.password.ui.forgetpp.ForgetPasswordViewModel;
import com.dalveren.dalnezo.auth.password.ui.forgetpp.OtpRequestCallback;
import com.dalveren.dalnezo.auth.password.ui.forgetpp.VerifyCaptchaFragment;

/**
 * The forget-PIN captcha page's captcha listener: once the captcha is
 * passed, the captcha view closes and the OTP is sent again, as the page's resend button does.
 */
public final class ForgetPinCaptchaListener implements CaptchaManager.CaptchaCompleteListener {
    public final VerifyCaptchaFragment fragment;

    public ForgetPinCaptchaListener(VerifyCaptchaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        // viewHelper is the view showCaptcha returned for this page; it is closed before loading
        // shows.
        if (fragment.viewHelper != null) {
            fragment.viewHelper.dismiss();
        }
        ForgetPasswordViewModel viewModel = (ForgetPasswordViewModel) fragment.getViewModel();
        viewModel.showLoading();
        viewModel.repository.sendOtp(new OtpRequestCallback(viewModel));
    }
}
