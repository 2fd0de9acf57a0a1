/*
 * Outcome of a verification. fromPinResult copies the secure token and the biometric toggle from a
 * PIN result and leaves trackerInfo unchanged.
 */
package com.dalveren.dalnezo.auth.auth.model.param;

import com.dalveren.dalnezo.auth.password.model.param.VerifyPinResult;

public class VerifyResult {
    public String secureToken;
    public boolean biometricToggleOn;
    public AuthTrackerInfo trackerInfo;

    public void fromPinResult(VerifyPinResult pinResult) {
        this.secureToken = pinResult.secureToken;
        this.biometricToggleOn = pinResult.biometricToggleOn;
    }
}
