/*
 * Response model that holds the single auth_code string returned by an authentication call,
 * printed by toString.
 */
package com.dalveren.dalnezo.auth.auth.model.param;

public class AuthResponse {
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VerifyPinResponse{");
        sb.append("auth_code='").append(auth_code).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public String auth_code;
}
