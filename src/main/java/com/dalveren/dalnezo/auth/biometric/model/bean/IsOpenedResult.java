package com.dalveren.dalnezo.auth.biometric.model.bean;

/**
 * Whether biometric auth is opened for the user.
 */
public class IsOpenedResult {
    public boolean isOpened;
}
