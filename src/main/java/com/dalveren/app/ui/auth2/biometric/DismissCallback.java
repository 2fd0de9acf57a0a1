package com.dalveren.app.ui.auth2.biometric;

public final class DismissCallback extends com.dalveren.materialdialogs.g.c {
    public final BiometricPromptView presenter;

    public DismissCallback(BiometricPromptView presenter) {
        super();
        this.presenter = presenter;
    }

    /**
     * A null dialog is tolerated; the view always finishes with false.
     */
    @Override
    public final void d(com.dalveren.materialdialogs.g dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        presenter.finishWithResult(false);
    }
}
