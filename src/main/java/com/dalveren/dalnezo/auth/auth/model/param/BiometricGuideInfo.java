package com.dalveren.dalnezo.auth.auth.model.param;

/**
 * What the biometric guide flow starts from: the secure token that lets it open biometric auth
 * without asking for the PIN again (null when there is none).
 */
public class BiometricGuideInfo {
    public String secureToken;

    @Override
    public String toString() {
        return "BiometricGuideInfo{secureToken=" + (secureToken == null ? "null" : "***") + '}';
    }
}
