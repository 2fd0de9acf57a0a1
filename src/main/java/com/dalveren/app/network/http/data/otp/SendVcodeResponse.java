package com.dalveren.app.network.http.data.otp;

import com.google.gson.annotations.SerializedName;
import com.dalveren.app.network.http.data.BaseResponse;

/**
 * Reply of send_vcode: the error code and message of BaseResponse, the send result under "data";
 * getData returns null when that key is missing.
 */
public final class SendVcodeResponse extends BaseResponse {
    @SerializedName("data")
    private final SendVcodeResponseData data;

    public SendVcodeResponse(SendVcodeResponseData data) {
        this.data = data;
    }

    public final SendVcodeResponseData getData() {
        return this.data;
    }
}
