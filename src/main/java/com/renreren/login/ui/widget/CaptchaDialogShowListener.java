/*
 * Each time the CaptchaDialog is shown, focuses its captcha input and, 100 ms later, runs an r0
 * task built with the dialog and 3.
 */
package com.renreren.login.ui.widget;

import android.content.DialogInterface;

import androidx.camera.core.r0;

public final class CaptchaDialogShowListener
    implements DialogInterface.OnShowListener {
    public final CaptchaDialog dialog;

    @Override
    public final void onShow(DialogInterface dialog) {
        // Uses the dialog stored at construction, not the onShow argument.
        final CaptchaDialog capture = this.dialog;
        capture.captchaInput.requestFocus();
        capture.captchaInput.postDelayed(new r0(capture, 3), 100L);
    }

    public CaptchaDialogShowListener(CaptchaDialog dialog) {
        super();
        this.dialog = dialog;
    }
}
