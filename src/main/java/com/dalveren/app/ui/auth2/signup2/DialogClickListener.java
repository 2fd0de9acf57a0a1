/*
 * Routes any terms dialog button click, whatever its index, to
 * PhoneSignUpView.onTermsDialogDismiss with the stored view and the dialog.
 */
package com.dalveren.app.ui.auth2.signup2;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public DialogClickListener(final PhoneSignUpView view) {
        this.view = view;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        PhoneSignUpView.onTermsDialogDismiss(view, dialog);
    }

    public final PhoneSignUpView view;
}
