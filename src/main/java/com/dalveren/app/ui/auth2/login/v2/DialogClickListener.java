/*
 * Dialog button listener that ignores which button was pressed and always forwards the click to
 * the phone login view's onDialogDismissed.
 */
package com.dalveren.app.ui.auth2.login.v2;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener
{
    public final PhoneLoginView view;

    public DialogClickListener(PhoneLoginView loginSignUpView) {
        view = loginSignUpView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        view.onDialogDismissed();
    }
}
