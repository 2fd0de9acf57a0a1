/*
 * Dialog click handler chosen by kind. Kind 0 opens the support contact for a LoginActivity. Any
 * other kind passes the dialog to PhoneLoginView's terms-dismiss handler for the target view.
 */
package com.renreren.login.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.dalveren.app.ui.auth2.login.PhoneLoginView;
import com.ixbevo.merge_common.utils.SupportContactUtils;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * This field holds either an activity or a view. onClick casts it according to kind, so a
     * target and kind that do not match throw a ClassCastException.
     */
    public final KeyEvent.Callback target;

    public DialogClickListener(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                LoginActivity activity = (LoginActivity) target;
                int NO_REQUEST = LoginActivity.NO_REQUEST;
                SupportContactUtils.openSupportContact(activity);
                break;
            default:
                PhoneLoginView.onTermsDialogDismiss((PhoneLoginView) target, dialog);
                break;
        }
    }
}
