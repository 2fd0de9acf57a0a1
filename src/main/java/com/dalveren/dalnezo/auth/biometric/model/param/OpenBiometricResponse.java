package com.dalveren.dalnezo.auth.biometric.model.param;

/**
 * Server answer to opening biometric auth; success alone is the answer.
 */
public class OpenBiometricResponse {
}
