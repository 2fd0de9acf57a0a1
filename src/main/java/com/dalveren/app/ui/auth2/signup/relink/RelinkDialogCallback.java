/*
 * Adapts an EmptyDialogCallback to the DialogCallback interface by forwarding each positive and
 * negative button event, unchanged, to the listener fixed at construction.
 */
package com.dalveren.app.ui.auth2.signup.relink;

import com.dalveren.app.ui.dialog.DialogHelper;

public final class RelinkDialogCallback implements DialogHelper.DialogCallback {

    public final DialogHelper.EmptyDialogCallback listener;

    public RelinkDialogCallback(DialogHelper.EmptyDialogCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onPositive() {
        this.listener.onPositive();
    }

    @Override
    public final void onNegative() {
        this.listener.onNegative();
    }
}
