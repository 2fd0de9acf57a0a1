package com.dalveren.app.ui.auth2.flow.v2;

import com.dalveren.app.ui.auth2.ILoginSignUpView;

/**
 * What the login-data gateway's answer does on the flow's UI thread, by kind. Kind 0, a failed
 * getLoginData (its code and message): the flow's progress is hidden and the message shown on its
 * login view.
 */
public final class LoginDataUiRunnable implements Runnable {
    public final int code;
    public final int kind;
    public final LoginMultiMethodFlow flow;
    public final String message;

    public LoginDataUiRunnable(int code, int kind, LoginMultiMethodFlow flow, String message) {
        this.code = code;
        this.kind = kind;
        this.flow = flow;
        this.message = message;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            flow.hideProgress();
            ILoginSignUpView view = flow.loginSignUpView();
            if (view != null) {
                view.showErrorToast(message);
            }
        }
    }
}
