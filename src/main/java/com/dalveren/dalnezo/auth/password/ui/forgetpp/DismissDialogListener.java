/*
 * Closes the clicked dialog whichever button was pressed, and does nothing else;
 * VerifyOtpStateObserver uses it for the attempts-exceeded dialog.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int defaultCode = VerifyOTPFragment.DEFAULT_CODE;
        dialog.dismiss();
    }
}
