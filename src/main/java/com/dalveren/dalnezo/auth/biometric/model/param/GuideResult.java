package com.dalveren.dalnezo.auth.biometric.model.param;

/**
 * The result of the biometric guide flow handed to the caller; reaching onSuccess is the answer.
 */
public class GuideResult {
}
