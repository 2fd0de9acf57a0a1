package com.dalveren.dalnezo.auth.ui;

import android.content.DialogInterface;

/**
 * Dismisses the dialog when one of its buttons is clicked.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Dismisses on any button, because the which value is never checked.
        dialog.dismiss();
    }
}
