package com.dalveren.web.sdk.bridge.protocol.otp;

import com.dalveren.navigator.JsonModel;

/**
 * Answer of the OTP call: the one-time password the app received, serialized as "otp".
 */
public final class OtpResponse extends JsonModel {
    private final String otp;

    public OtpResponse(String otp) {
        this.otp = otp;
    }
}
