/*
 * Button listener that dismisses its dialog. The button index passed in is not used.
 */
package com.renreren.login.ui.activity;

import android.content.DialogInterface;

public final class DismissLoginDialogListener implements DialogInterface.OnClickListener {
    public DismissLoginDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        int NO_REQUEST = LoginActivity.NO_REQUEST;
        dialog.dismiss();
    }
}
