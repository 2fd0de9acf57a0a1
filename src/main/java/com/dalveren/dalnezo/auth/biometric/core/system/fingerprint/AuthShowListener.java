/*
 * Starts the system fingerprint scan only once the dialog is on screen, using the authenticator's
 * manager, crypto object and cancellation signal, with a new FingerprintAuthCallback that reports
 * to the given callback and dialog.
 */
package com.dalveren.dalnezo.auth.biometric.core.system.fingerprint;

import android.content.DialogInterface;

import com.dalveren.dalnezo.auth.biometric.core.system.BiometricCallback;

public final class AuthShowListener implements DialogInterface.OnShowListener {

    public final FingerprintAuthenticator authenticator;
    public final BiometricCallback callback;
    public final FingerprintDialog dialog;

    public AuthShowListener(BiometricCallback callback, FingerprintAuthenticator authenticator, FingerprintDialog dialog) {
        this.authenticator = authenticator;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The onShow argument is ignored, and the stored FingerprintDialog is the one whose views
        // the result callback updates.
        authenticator.fingerprintManager.authenticate(authenticator.cryptoObject, 0, authenticator.cancellationSignal, new FingerprintAuthCallback(callback, authenticator, this.dialog), null);
    }
}
