package com.dalveren.dalnezo.auth.biometric.model.param;

/**
 * Result of closing biometric auth; success alone is the answer.
 */
public class CloseResult {
}
