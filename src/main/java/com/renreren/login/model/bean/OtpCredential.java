package com.renreren.login.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The OTP the user typed, sent as the credential of a 2FA login.
 */
public final class OtpCredential {
    /** OTP code string */
    @SerializedName("code")
    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}
