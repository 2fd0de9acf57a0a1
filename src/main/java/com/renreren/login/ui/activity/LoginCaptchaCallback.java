/*
 * Holds the LoginViewModel it was built with, to serve as a CaptchaManager.CaptchaCallback; it
 * declares no methods of its own.
 */
package com.renreren.login.ui.activity;

import com.renreren.login.core.captcha.CaptchaManager;

public final class LoginCaptchaCallback
    implements CaptchaManager.CaptchaCallback {
    public final LoginViewModel viewModel;

    public LoginCaptchaCallback(LoginViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }
}
