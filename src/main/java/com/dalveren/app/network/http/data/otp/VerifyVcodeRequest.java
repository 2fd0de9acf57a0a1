package com.dalveren.app.network.http.data.otp;

import com.google.gson.annotations.SerializedName;

/**
 * Body of verify_vcode: the code the user typed, the phone it was sent to (country code and
 * digits), the OTP session token if any, and whether the code came from a resend.
 */
public final class VerifyVcodeRequest {
    @SerializedName("vcode")
    private final String vcode;
    @SerializedName("country_code")
    private final Integer countryCode;
    @SerializedName("phone")
    private final String phone;
    @SerializedName("session_token")
    private final String sessionToken;
    @SerializedName("resend")
    private final Boolean resend;

    public VerifyVcodeRequest(String vcode, Integer countryCode, String phone, String sessionToken, Boolean resend) {
        this.vcode = vcode;
        this.countryCode = countryCode;
        this.phone = phone;
        this.sessionToken = sessionToken;
        this.resend = resend;
    }
}
