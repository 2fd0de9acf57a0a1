package com.dalveren.dalnezo.auth.biometric.model.bean;

/**
 * Whether biometric auth is opened for the user, as the server reports it.
 */
public class GetBiometricInfoResult {
    public boolean isOpened;
}
