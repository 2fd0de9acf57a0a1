package com.dalveren.dalnezo.auth.biometric.core.system;

import java.security.Signature;

/**
 * Result of one system biometric prompt: the unlocked signature on success, or a 900xx error code
 * with its message (90008 user canceled, 90009 fallback chosen).
 */
public interface BiometricCallback {
    void onSuccess(Signature signature);

    void onError(int code, String message);
}
