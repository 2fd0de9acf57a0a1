// Stand-in for the Facebook SDK (com.facebook.login.LoginMethodHandler): one way to log in, working
// for a LoginClient. A handler that got the login's answer completes the client's request: an
// answer carrying "error" or "error_message" is an error, any other a success with its values.
package com.facebook.login;

import android.os.Bundle;

public abstract class LoginMethodHandler {
    protected final LoginClient loginClient;

    protected LoginMethodHandler(LoginClient loginClient) {
        this.loginClient = loginClient;
    }

    public LoginClient getLoginClient() {
        return loginClient;
    }

    protected void onComplete(LoginClient.Request request, Bundle values) {
        String error = values == null ? null : values.getString("error_message", values.getString("error"));
        if (values == null) {
            loginClient.completeAndValidate(LoginClient.Result.createCancelResult(request, "User canceled log in."));
        } else if (error != null) {
            loginClient.completeAndValidate(LoginClient.Result.createErrorResult(request, error));
        } else {
            loginClient.completeAndValidate(LoginClient.Result.createSuccessResult(request, values));
        }
    }
}
