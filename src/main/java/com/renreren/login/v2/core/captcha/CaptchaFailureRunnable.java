/*
 * Main-thread handler for a failed captcha image fetch; CaptchaImageCallback.onError posts it. It
 * always removes the loading indicator. Then, for a small set of codes, it keeps the flow open
 * with a warning toast and an error report; for every other code it calls the dismiss handler.
 */
package com.renreren.login.v2.core.captcha;

import com.renreren.common.ui.BaseActivity;
import com.renreren.login.v2.ui.activity.CaptchaListener;
import com.dalveren.ui.component.toast.ToastHelper;
import com.ixbevo.basesdk.loading.LoadingHelper;

public final class CaptchaFailureRunnable implements Runnable {
    public final BaseActivity activity;
    public final CaptchaManager.CaptchaDismissHandler dialogCallback;
    public final CaptchaManager.CaptchaErrorCallback errorCallback;
    public final int errorCode;
    public final String errorMessage;

    public CaptchaFailureRunnable(BaseActivity baseActivity, int i, String str, CaptchaManager.CaptchaErrorCallback captchaErrorCallback, CaptchaManager.CaptchaDismissHandler captchaDismissHandler) {
        this.activity = baseActivity;
        this.errorCode = i;
        this.errorMessage = str;
        this.errorCallback = captchaErrorCallback;
        this.dialogCallback = captchaDismissHandler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BaseActivity baseActivity = this.activity;
        LoadingHelper.removeLoading(baseActivity);
        int i = this.errorCode;
        // z records whether the code is in the shown set; it starts false, so any code not listed
        // takes the dismiss path.
        boolean z = false;
        // These codes are shown to the user; any other failure dismisses the captcha.
        switch (i) {
            // Example: code 42416 is toasted and reported, while 42417, which is refreshed in
            // CaptchaErrorRunnable, is not listed here and dismisses.
            case 2:
            case 5:
            case 42416:
            case 99701:
            case 99703:
                z = true;
                break;
        }
        if (z) {
            // The message is toasted as given, with no fallback for empty text, unlike
            // CaptchaErrorRunnable.
            ToastHelper.showWarning(baseActivity, this.errorMessage);
            CaptchaManager.CaptchaErrorCallback captchaErrorCallback = this.errorCallback;
            if (captchaErrorCallback != null) {
                // The error callback is cast to CaptchaListener to read its view model's phone
                // number; the dismiss handler is not called on this path.
                androidx.appcompat.a_2.q(i, ((CaptchaListener) captchaErrorCallback).viewModel.phoneNumber, this.errorMessage);
                return;
            }
            return;
        }
        CaptchaManager.CaptchaDismissHandler captchaDismissHandler = this.dialogCallback;
        // With no dismiss handler, a code outside the set only removes the loader.
        if (captchaDismissHandler != null) {
            captchaDismissHandler.onDismiss();
        }
    }
}
