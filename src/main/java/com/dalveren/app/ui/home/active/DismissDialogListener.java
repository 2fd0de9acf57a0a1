/*
 * Click listener that dismisses the dialog for any button pressed, and does nothing when the
 * dialog is null.
 */
package com.dalveren.app.ui.home.active;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
