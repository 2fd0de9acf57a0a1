package com.dalveren.dalnezo.auth.password.model.param;

/**
 * Server answer to changing the PIN after two-factor verification; success alone is the answer.
 */
public class ChangePinWith2FAResponse {
    @Override
    public String toString() {
        return "ChangePinWith2FAResponse{}";
    }
}
