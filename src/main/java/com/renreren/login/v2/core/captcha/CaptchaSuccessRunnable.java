/*
 * Finishes a successful captcha verification on the main thread; CaptchaVerifyCallback.onSuccess
 * posts it. It hides the activity's loading, runs the dismiss handler, hides the soft keyboard,
 * reports true to the verify listener and finally dismisses the dialog.
 */
package com.renreren.login.v2.core.captcha;

import com.renreren.common.ui.BaseActivity;
import com.renreren.common.widget.input.InputHelper;
import com.renreren.login.v2.ui.activity.CaptchaResultListener;
import com.renreren.login.v2.ui.widget.CaptchaDialog;

public final class CaptchaSuccessRunnable implements Runnable {
    public final BaseActivity activity;
    public final CaptchaDialog captchaDialog;
    public final CaptchaManager.CaptchaDismissHandler successCallback;
    public final CaptchaManager.CaptchaListener verifyCallback;

    public CaptchaSuccessRunnable(BaseActivity baseActivity, CaptchaManager.CaptchaDismissHandler captchaDismissHandler, CaptchaDialog captchaDialog, CaptchaManager.CaptchaListener captchaListener) {
        this.activity = baseActivity;
        this.successCallback = captchaDismissHandler;
        this.captchaDialog = captchaDialog;
        this.verifyCallback = captchaListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Uses the activity's own hideLoading, unlike the failure paths, which call
        // LoadingHelper.removeLoading.
        this.activity.hideLoading();
        CaptchaManager.CaptchaDismissHandler captchaDismissHandler = this.successCallback;
        if (captchaDismissHandler != null) {
            captchaDismissHandler.onDismiss();
        }
        CaptchaDialog captchaDialog = this.captchaDialog;
        // The keyboard is hidden through the dialog's context, before the dialog is dismissed.
        InputHelper.hideKeyboard(captchaDialog.getContext());
        CaptchaManager.CaptchaListener captchaListener = this.verifyCallback;
        // A null listener is skipped; otherwise it is cast to CaptchaResultListener to receive
        // Boolean.TRUE.
        if (captchaListener != null) {
            ((CaptchaResultListener) captchaListener).onCaptchaResult(Boolean.TRUE);
        }
        // The dialog is dismissed last, after the dismiss handler and the listener have run.
        captchaDialog.dismiss();
    }
}
