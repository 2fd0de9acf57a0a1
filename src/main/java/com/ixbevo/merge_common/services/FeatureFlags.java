/*
 * Four boolean queries: OTP, biometric and PIN availability, and login state.
 */
package com.ixbevo.merge_common.services;

public interface FeatureFlags {
    boolean isOtpEnabled();

    boolean isBiometricEnabled();

    boolean isPinEnabled();

    boolean isLoggedIn();
}
