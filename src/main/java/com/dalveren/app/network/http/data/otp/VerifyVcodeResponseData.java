package com.dalveren.app.network.http.data.otp;

import com.google.gson.annotations.SerializedName;

/**
 * Result of a verified code: the token that stands for the verified phone in the next step
 * (sign-up or login). Null when the key is absent.
 */
public final class VerifyVcodeResponseData {
    @SerializedName("vcode_token")
    private final String vcodeToken;

    public VerifyVcodeResponseData(String vcodeToken) {
        this.vcodeToken = vcodeToken;
    }

    public final String getVcodeToken() {
        return vcodeToken;
    }
}
