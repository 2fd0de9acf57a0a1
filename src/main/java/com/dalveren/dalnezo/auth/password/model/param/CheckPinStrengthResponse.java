/*
 * Response holding one boolean result of a PIN strength check, false unless set.
 */
package com.dalveren.dalnezo.auth.password.model.param;

public class CheckPinStrengthResponse {
    public boolean check_result;

    @Override
    public String toString() {
        return "CheckPinStrengthResponse{" +
                "check_result=" + check_result +
                '}';
    }
}
