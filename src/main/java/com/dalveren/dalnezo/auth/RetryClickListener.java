package com.dalveren.dalnezo.auth;

import android.content.DialogInterface;

/**
 * Dialog click listener that dismisses the dialog and passes shouldRetry
 * on to the verify context.
 */
public final class RetryClickListener implements DialogInterface.OnClickListener {

    public final AuthManager.VerifyContext.AuthOuterCallback owner;
    public final boolean shouldRetry;

    public RetryClickListener(AuthManager.VerifyContext.AuthOuterCallback owner, boolean shouldRetry) {
        this.owner = owner;
        this.shouldRetry = shouldRetry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before notifying, so it is already closed when
        // onErrorDialogClosed runs.
        dialog.dismiss();

        owner.verifyContext.onErrorDialogClosed(shouldRetry);
    }
}
