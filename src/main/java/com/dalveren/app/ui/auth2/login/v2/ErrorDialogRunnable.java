/*
 * Task that carries a login error code and message to a PhoneLoginView and is meant to be posted
 * to that view.
 */
package com.dalveren.app.ui.auth2.login.v2;

import com.renreren.common.ui.indexablerv.database.DebugConfig;
import com.dalveren.app.ui.auth2.ILoginSignUpView;

public final class ErrorDialogRunnable implements Runnable
{
    public final PhoneLoginView view;
    public final int errorCode;
    public final String errorMessage;

    public ErrorDialogRunnable(PhoneLoginView view, int errorCode, String errorMessage) {
        this.view = view;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void run() {
        PhoneLoginView loginView = view;
        int errorCode = this.errorCode;
        String errorMessage = this.errorMessage;
        // Loading is hidden first so the indicator does not stay over the error. The code and
        // message are then combined by DebugConfig.formatError and passed to the view's SMS-login
        // error handling.
        ILoginSignUpView.DefaultImpls.hideLoading(loginView);
        ILoginSignUpView.DefaultImpls.handleSmsLoginError(DebugConfig.formatError(errorCode, errorMessage), loginView);
    }
}
