/*
 * Success counterpart of AuthErrorRunnable. While the owner activity is alive, it dismisses any
 * open bottom sheet dialog and calls onSuccess on the configured AuthCallback, with Tracer
 * bracketing only on the main looper.
 */
package com.dalveren.biometricauth.fingerprintmanager.bottomsheet;

import android.app.Dialog;
import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;

public final class AuthSuccessRunnable implements Runnable {
    public final AuthenticateContext parent;

    @Override
    public final void run() {
        // Tracing only happens on the main thread
        boolean modifyMonitor = Looper.getMainLooper() == Looper.myLooper();
        // Tracer.begin and Tracer.end share one looper check, so they always come in pairs.
        if (modifyMonitor) {
            Tracer.begin("run", "com/dalveren/biometricauth/fingerprintmanager/bottomsheet/BottomSheetBiometricAuth$authenticate$1$1", "runnable");
        }
        // A destroyed or finishing activity gets neither the dismissal nor onSuccess.
        if (!parent.owner.getActivity().isDestroyed() && !parent.owner.getActivity().isFinishing()) {
            Dialog dialog = parent.sheet.getBottomSheet();
            if (dialog != null) {
                dialog.dismiss();
            }
            // Called after the dismiss call, and only inside the live-activity guard.
            parent.config.getAuthCallback().onSuccess();
        }
        if(modifyMonitor){
            Tracer.end("run", "com/dalveren/biometricauth/fingerprintmanager/bottomsheet/BottomSheetBiometricAuth$authenticate$1$1", "runnable");
        }
    }

    public AuthSuccessRunnable(AuthenticateContext parent) {
        this.parent = parent;
    }
}
