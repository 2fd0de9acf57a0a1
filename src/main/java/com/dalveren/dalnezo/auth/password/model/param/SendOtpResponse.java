package com.dalveren.dalnezo.auth.password.model.param;

/**
 * Server answer to sending an OTP: the seconds before another one may be asked for.
 */
public class SendOtpResponse {
    public int coolDownDuration;

    @Override
    public String toString() {
        return "SendOtpResponse{coolDownDuration=" + coolDownDuration + '}';
    }
}
