package com.dalveren.dalnezo.auth.password.model.param;

/**
 * Server answer to setting a PIN: the secure token of the new PIN.
 */
public class SetPinResponse {
    public String secureToken;
}
