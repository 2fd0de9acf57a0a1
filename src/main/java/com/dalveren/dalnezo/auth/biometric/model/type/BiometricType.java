package com.dalveren.dalnezo.auth.biometric.model.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int holding the device's biometric type: 0 none, 1 fingerprint, 2 other biometrics.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface BiometricType {
}
