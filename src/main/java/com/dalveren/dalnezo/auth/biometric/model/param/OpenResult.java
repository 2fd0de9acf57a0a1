package com.dalveren.dalnezo.auth.biometric.model.param;

/**
 * Result of opening biometric auth; success alone is the answer, with the token that authorised
 * the open when the auth manager opened it.
 */
public class OpenResult {
    public String secureToken;
}
