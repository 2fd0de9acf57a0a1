package com.dalveren.dalnezo.auth.biometric.model.param;

/**
 * Server answer to closing biometric auth; success alone is the answer.
 */
public class CloseBiometricResponse {
}
