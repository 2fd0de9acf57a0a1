/*
 * When the dialog shows, reveals its content container, either after a remote-configured delay
 * (200 is passed as the fallback argument) or at once. It then keeps the container's visibility
 * tied to window focus. Finally it forwards the show event to the dialog's onShowListener, which
 * may start the deferred fingerprint scan.
 */
package com.dalveren.dalnezo.auth.biometric.core.system.fingerprint;

import android.content.DialogInterface;
import android.view.ViewTreeObserver;

import com.ixbevo.basesdk.config.RemoteConfig;
import com.dalveren.sz.picuploadsdk.Logger2;

public final class FingerprintDialogShowListener implements DialogInterface.OnShowListener {
    public final FingerprintDialog dialog;

    public FingerprintDialogShowListener(FingerprintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        boolean isFixUiDelay = RemoteConfig.getBooleanConfig2("authsdk_config", "biometric_force_fingerprint_ui_optimize", true);
        int delayTime = RemoteConfig.getIntConfig2("authsdk_config", "biometric_force_fingerprint_show_content_delay_time", 200);
        if (isFixUiDelay) {
            // The delayed task reads hasFocus when it runs, so a focus loss during the delay keeps
            // the container hidden.
            dialog.rootView.postDelayed(() -> dialog.setContainerVisible(dialog.hasFocus), delayTime);
        } else {
            dialog.setContainerVisible(true);
        }
        dialog.rootView.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(final boolean hasFocus) {
                Logger2.v(4, "FingerprintDialog", "focus change--->" + hasFocus);
                dialog.hasFocus = hasFocus;
                dialog.setContainerVisible(hasFocus);
            }
        });
        // Forwarded last, after the visibility handling is in place; it is skipped when no
        // deferred scan was registered.
        if (dialog.onShowListener != null) {
            Logger2.v(4, "FingerprintDialog", "callback onShow");
            dialog.onShowListener.onShow(dialog.getDialog());
        }
    }
}
