/*
 * Click listener whose only action is dismissing the dialog that was clicked.
 */
package com.renreren.login.ui.activity;

import android.content.DialogInterface;

public final class DismissOnlyListener implements DialogInterface.OnClickListener {
    public DismissOnlyListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
