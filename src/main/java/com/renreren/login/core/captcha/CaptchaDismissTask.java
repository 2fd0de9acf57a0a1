/*
 * Closes the captcha dialog on the main thread after a passed verification, and is posted by
 * CaptchaVerifyCallback.onSuccess. In one run it clears the activity's loading state, tells the
 * optional dismiss listener, hides the keyboard, reports a TRUE status to the optional verifier,
 * and dismisses the dialog last.
 */
package com.renreren.login.core.captcha;

import android.app.Dialog;

import com.renreren.common.ui.BaseActivity;
import com.renreren.common.widget.input.InputHelper;
import com.renreren.login.ui.activity.CaptchaStatusCallback;
import com.renreren.login.ui.widget.CaptchaDialog;

public final class CaptchaDismissTask implements Runnable {

    public final BaseActivity activity;
    public final CaptchaManager.DismissListener listener;
    public final CaptchaDialog captchaView;
    public final CaptchaManager.CaptchaVerifier cancelCallback;

    public CaptchaDismissTask(BaseActivity baseActivity, CaptchaManager.DismissListener dismissListener, CaptchaDialog captchaDialog, CaptchaManager.CaptchaVerifier captchaVerifier) {
        this.activity = baseActivity;
        this.listener = dismissListener;
        this.captchaView = captchaDialog;
        this.cancelCallback = captchaVerifier;
    }

    @Override
    public final void run() {
        BaseActivity baseActivity = this.activity;
        CaptchaManager.DismissListener dismissListener = this.listener;
        Dialog dialog = this.captchaView;
        CaptchaManager.CaptchaVerifier captchaVerifier = this.cancelCallback;
        baseActivity.hideLoading();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        // The keyboard is hidden through the dialog's own context while the dialog is still
        // showing, before dismiss is called below.
        InputHelper.hideKeyboard(dialog.getContext());
        if (captchaVerifier != null) {
            ((CaptchaStatusCallback) captchaVerifier).onCaptchaStatus(Boolean.TRUE);
        }
        dialog.dismiss();
    }
}
