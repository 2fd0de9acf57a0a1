/*
 * Runnable that carries a callback's arguments so they can run later, as in the main-thread post
 * made by FingerprintAuthCallback. Type 0 casts target, owner and callback to the fingerprint
 * callback, dialog and BiometricCallback, then calls FingerprintAuthCallback.dispatchErrorDialog.
 * Any other type casts them for SPPVNeIDModule73.dispatchErrorDialog instead.
 */
package com.dalveren.dalnezo.auth.biometric.core.system.fingerprint;

import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;
import com.dalveren.dalnezo.auth.biometric.core.system.BiometricCallback;
import com.dalveren.sppvneid.SPPVNeIDModule73;

/**
 * Deferred callback task; taskType selects which handler runs.
 */
public final class FingerprintResultTask implements Runnable {

    /**
     * The fields are typed Object so one class serves both handlers. The casts in run must match
     * the type given at construction, or a ClassCastException is thrown.
     */
    public final Object target, owner, callback;
    public final int messageId;
    public final CharSequence message;
    public final int taskType;

    public FingerprintResultTask(Object target, Object owner, int messageId, CharSequence message, Object callback, int type) {
        this.taskType = type;
        this.target = target;
        this.owner = owner;
        this.messageId = messageId;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (taskType) {
            case 0:
                FingerprintAuthCallback.dispatchErrorDialog((FingerprintAuthCallback) target, (FingerprintDialog) owner,
                        messageId, message, (BiometricCallback) callback);
                break;
            default:
                SPPVNeIDModule73.dispatchErrorDialog(
                        (SPPVNeIDModule73)target,
                        (PromiseResolver2) owner,
                        messageId,
                        (String)message,
                        (String)callback);
        }

    }
}
