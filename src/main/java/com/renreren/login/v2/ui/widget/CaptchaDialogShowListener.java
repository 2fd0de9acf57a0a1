/*
 * When the dialog is shown, focuses the captcha input and, 100 ms later, posts a runnable built
 * from the dialog with code 3 on the input's message queue.
 */
package com.renreren.login.v2.ui.widget;

import android.content.DialogInterface;

public final class CaptchaDialogShowListener implements DialogInterface.OnShowListener {

    public final CaptchaDialog dialog;

    public CaptchaDialogShowListener(CaptchaDialog captchaDialog) {
        dialog = captchaDialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        dialog.inputEdit.requestFocus();
        dialog.inputEdit.postDelayed(new androidx.activity.b_2(dialog, 3), 100L);
    }
}
