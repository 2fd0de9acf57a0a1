/*
 * Dialog button handler that dismisses the dialog on any click and does nothing more.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp;

import android.content.DialogInterface;

public final class NoOpDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
