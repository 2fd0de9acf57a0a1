/*
 * Result of PIN verification holding a secure token and whether the biometric toggle is on, false
 * unless set.
 */
package com.dalveren.dalnezo.auth.password.model.param;

public class VerifyPinResult {
    public String secureToken;
    public boolean biometricToggleOn;

    @Override
    public String toString() {
        return "VerifyPinResult{" +
                "secureToken='" + secureToken + '\'' +
                ", biometricToggleOn=" + biometricToggleOn +
                '}';
    }
}
