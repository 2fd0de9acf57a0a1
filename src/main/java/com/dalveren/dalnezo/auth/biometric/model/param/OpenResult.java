package com.dalveren.dalnezo.auth.biometric.model.param;

/**
 * Result of opening biometric auth; success alone is the answer.
 */
public class OpenResult {
}
