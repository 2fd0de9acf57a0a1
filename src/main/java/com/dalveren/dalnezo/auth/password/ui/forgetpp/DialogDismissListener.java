/*
 * Dialog button handler that closes the dialog it was clicked on, whichever button index arrives
 * in which.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        int code = VerifyCaptchaFragment.DEFAULT_CODE;
        dialog.dismiss();
    }
}
