package com.dalveren.dalnezo.auth.biometric.model.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int holding an error code of the biometric service.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface BiometricErrorCode {
}
