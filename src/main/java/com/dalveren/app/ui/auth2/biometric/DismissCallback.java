/*
 * Positive-button handler that dismisses the dialog when there is one and then always calls
 * finishWithResult(false) on the prompt view, even when the dialog is null.
 */
package com.dalveren.app.ui.auth2.biometric;

public final class DismissCallback extends com.dalveren.materialdialogs.MaterialDialog.ButtonCallback {
    public final BiometricPromptView presenter;

    public DismissCallback(BiometricPromptView presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onPositive(com.dalveren.materialdialogs.MaterialDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        presenter.finishWithResult(false);
    }
}
