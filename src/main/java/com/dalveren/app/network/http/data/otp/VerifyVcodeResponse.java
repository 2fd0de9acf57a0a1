package com.dalveren.app.network.http.data.otp;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of verify_vcode. Its error code is boxed: a reply without one reads as null and is no
 * success.
 */
public final class VerifyVcodeResponse {
    @SerializedName("error")
    public Integer errorCode;

    @SerializedName("error_msg")
    public String errorMsg;

    @SerializedName("data")
    private final VerifyVcodeResponseData data;

    public VerifyVcodeResponse(VerifyVcodeResponseData data) {
        this.data = data;
    }

    public final VerifyVcodeResponseData getData() {
        return this.data;
    }

    public final boolean isSuccess() {
        return errorCode != null && errorCode == 0;
    }
}
