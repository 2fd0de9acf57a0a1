/*
 * Delivers an authentication error to the caller. If the owner's activity is still alive, it
 * dismisses any open bottom sheet dialog, then passes the error's code and message to the
 * configured AuthCallback. When it runs on the main looper, the work is bracketed by Tracer begin
 * and end calls.
 */
package com.dalveren.biometricauth.fingerprintmanager.bottomsheet;

import android.app.Dialog;
import android.os.Looper;

import com.dalveren.biometricauth.AuthCallback;
import com.dalveren.biometricauth.BiometricAuthResult;
import com.dalveren.monitor.trace.Tracer;

public final class AuthErrorRunnable implements Runnable {
    public final AuthenticateContext parent;
    public final BiometricAuthResult error;

    @Override
    public final void run() {
        // Tracing only happens on the main thread
        boolean modifyMonitor = Looper.getMainLooper() == Looper.myLooper();
        // Evaluated once and reused at the end, so Tracer.end runs only when Tracer.begin did.
        if (modifyMonitor) {
            Tracer.begin("run", "com/dalveren/biometricauth/fingerprintmanager/bottomsheet/BottomSheetBiometricAuth$authenticate$1$2", "runnable");
        }
        // For a destroyed or finishing activity, both the dismissal and the callback are skipped,
        // so the caller hears nothing.
        if (!parent.owner.getActivity().isDestroyed() && !parent.owner.getActivity().isFinishing()) {
            Dialog dialog = parent.sheet.getBottomSheet();
            if (dialog != null) {
                dialog.dismiss();
            }

            AuthCallback authCallback = parent.config.getAuthCallback();
            // Precondition: error must be a BiometricError; any other BiometricAuthResult throws
            // ClassCastException here.
            BiometricAuthResult.BiometricError biometricError = (BiometricAuthResult.BiometricError)this.error;
            authCallback.onError(biometricError.errorCode, biometricError.errorMessage);
        }
        if(modifyMonitor){
            Tracer.end("run", "com/dalveren/biometricauth/fingerprintmanager/bottomsheet/BottomSheetBiometricAuth$authenticate$1$2", "runnable");
        }
    }

    public AuthErrorRunnable(AuthenticateContext parent, BiometricAuthResult error) {
        this.parent = parent;
        this.error = error;
    }
}
