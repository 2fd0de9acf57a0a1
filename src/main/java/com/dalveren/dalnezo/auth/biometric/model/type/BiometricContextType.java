package com.dalveren.dalnezo.auth.biometric.model.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int holding the context a biometric prompt is shown in.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface BiometricContextType {
}
