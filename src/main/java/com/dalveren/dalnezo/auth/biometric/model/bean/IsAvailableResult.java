package com.dalveren.dalnezo.auth.biometric.model.bean;

/**
 * Whether biometric auth can be used on this device.
 */
public class IsAvailableResult {
    public boolean isAvailable;

    public IsAvailableResult(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    @Override
    public String toString() {
        return "IsAvailableResult{isAvailable=" + isAvailable + '}';
    }
}
