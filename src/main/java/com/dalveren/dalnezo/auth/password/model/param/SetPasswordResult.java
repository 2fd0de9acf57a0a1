package com.dalveren.dalnezo.auth.password.model.param;

/**
 * Result of setting a PIN: the secure token handed to the caller.
 */
public class SetPasswordResult {
    public String secureToken;
}
