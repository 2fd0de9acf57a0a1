package com.dalveren.dalnezo.auth.biometric.model.bean;

/**
 * Result of a biometric verify: the secure token the server issued for it.
 */
public class VerifyBioResult {
    public String secureToken;
}
