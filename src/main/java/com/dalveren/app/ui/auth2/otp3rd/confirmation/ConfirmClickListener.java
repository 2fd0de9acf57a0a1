/*
 * Handles the dialog's other-methods button: it dismisses the dialog when one is passed in, then
 * calls onOtherMethods on the stored callback. The button index it receives is ignored.
 */
package com.dalveren.app.ui.auth2.otp3rd.confirmation;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final ConfirmDialogHelper.ConfirmDialogCallback callback;

    public ConfirmClickListener(ConfirmDialogHelper.ConfirmDialogCallback confirmDialogCallback) {
        this.callback = confirmDialogCallback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ConfirmDialogHelper.ConfirmDialogCallback confirmDialogCallback = this.callback;
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
        confirmDialogCallback.onOtherMethods();
    }
}
