// Stand-in for the Facebook SDK (com.facebook.login.DeviceAuthDialog): the dialog of a device login
// (a code the user confirms on another device). e(dialog, view) is the SDK's shrunk cancel-button
// click and g(dialog) its shrunk poll task, both named by the app. No Facebook server is here, so a
// poll cannot learn the code's state: it ends the login with an error; a cancel ends it as cancelled.
package com.facebook.login;

import android.view.View;

import androidx.fragment.app.DialogFragment;

public class DeviceAuthDialog extends DialogFragment {
    private LoginClient loginClient;
    private LoginClient.Request request;

    public void startLogin(LoginClient loginClient, LoginClient.Request request) {
        this.loginClient = loginClient;
        this.request = request;
    }

    public static void e(DeviceAuthDialog dialog, View view) {
        dialog.finish(LoginClient.Result.createCancelResult(dialog.request, "User canceled log in."));
    }

    public static void g(DeviceAuthDialog dialog) {
        dialog.finish(LoginClient.Result.createErrorResult(dialog.request,
                "Device login status unavailable: no Facebook server"));
    }

    private void finish(LoginClient.Result result) {
        if (loginClient != null) {
            loginClient.completeAndValidate(result);
            loginClient = null;
        }
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
