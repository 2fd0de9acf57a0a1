/*
 * Deferred step that lets the view model try to handle a login or register error and, when it
 * declines, publishes the error as a LoginResult. run passes the activity, error type, account and
 * login method, together with the view model's stored token and authorizations, to
 * handleLoginError.
 */
package com.renreren.login.v2.ui.activity;

import android.app.Activity;

import com.renreren.login.v2.model.LoginResult;
import com.ixbevo.login.common.net.AppLoginMethod;

public final class LoginRegisterTask implements Runnable {
    public final LoginOTPViewModel viewModel;
    public final Activity activity;
    public final int type;
    public final String account;
    public final AppLoginMethod callback;
    public final String message;

    public LoginRegisterTask(LoginOTPViewModel loginOTPViewModel, Activity activity, int type, String account, AppLoginMethod appLoginMethod, String message) {
        this.viewModel = loginOTPViewModel;
        this.activity = activity;
        this.type = type;
        this.account = account;
        this.callback = appLoginMethod;
        this.message = message;
    }

    @Override
    public final void run() {
        LoginOTPViewModel loginOTPViewModel = this.viewModel;
        Activity activity = this.activity;
        int type = this.type;
        String account = this.account;
        AppLoginMethod appLoginMethod = this.callback;
        String message = this.message;
        // A true return means handleLoginError dealt with the error, so isRequesting and
        // loginResponse are left unchanged.
        if (!loginOTPViewModel.handleLoginError(activity, type, account, loginOTPViewModel.userLoginToken, loginOTPViewModel.authorizations, appLoginMethod)) {
            loginOTPViewModel.isRequesting = false;
            // Type becomes the result code and account the extra field; isRequesting is cleared
            // before the result is published.
            loginOTPViewModel.loginResponse.setValue(new LoginResult(type, message, account));
        }
    }
}
