/*
 * Resumes OTP sending once the user solves the captcha. It closes the captcha view held in the
 * fragment's viewHelper, shows loading on the fragment's VerifyOtpViewModel, and sends the OTP
 * again.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp;

import com.dalveren.dalnezo.auth.password.core.captcha.CaptchaManager;

public final class CaptchaVerifiedCallback implements CaptchaManager.CaptchaCompleteListener {
    public final VerifyOTPFragment fragment;

    public CaptchaVerifiedCallback(VerifyOTPFragment veri) {
        this.fragment = veri;
    }

    @Override
    public final void onComplete() {
        // viewHelper is the view that VerifyOtpStateObserver stores when error code 18 opens the
        // captcha.
        this.fragment.viewHelper.dismiss();
        VerifyOtpViewModel data = (VerifyOtpViewModel) this.fragment.getViewModel();
        data.showLoading();
        data.coreLazy.getValue().sendOtp(new SendOtpCallback(data));
    }
}
