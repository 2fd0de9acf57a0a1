package com.dalveren.app.network.http.data.unbindphone;

import com.google.gson.annotations.SerializedName;

/**
 * Body of check_unbind_phone_by_vcode: the verification token of the phone, the phone number, the
 * request token of the flow and its operation type.
 */
public final class CheckUnbindPhoneByVcodeRequest {
    @SerializedName("vcode")
    private final String vcode;
    @SerializedName("phone")
    private final String phone;
    @SerializedName("token")
    private final String token;
    @SerializedName("type")
    private final int type;

    public CheckUnbindPhoneByVcodeRequest(String vcode, String phone, String token, int type) {
        this.vcode = vcode;
        this.phone = phone;
        this.token = token;
        this.type = type;
    }
}
