/*
 * Checks for sensor hardware and enrolled biometrics, and starts authentication from a Kotlin
 * function that takes a BiometricAuthConfig.
 */
package com.dalveren.biometricauth;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface BiometricAuthenticator {
    boolean isHardwareAvailable();

    boolean hasEnrolledBiometrics();

    void authenticate(@NotNull Function1<? super BiometricAuthConfig, Unit> init);
}
