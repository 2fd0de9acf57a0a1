/*
 * Response to OTP verification holding a remaining count and a token string, both printed by
 * toString.
 */
package com.dalveren.dalnezo.auth.password.model.param;

public class VerifyOtpResponse {
    public int left_count;
    public String token;

    @Override
    public String toString() {
        return "VerifyOtpResponse{" +
                "left_count=" + left_count +
                ", token='" + token + '\'' +
                '}';
    }
}
