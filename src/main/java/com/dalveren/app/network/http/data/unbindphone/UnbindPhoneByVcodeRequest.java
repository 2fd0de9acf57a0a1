package com.dalveren.app.network.http.data.unbindphone;

import com.google.gson.annotations.SerializedName;

/**
 * Body of unbind_phone_by_vcode, sent once the check passed: the same four values as the check.
 */
public final class UnbindPhoneByVcodeRequest {
    @SerializedName("vcode")
    private final String vcode;
    @SerializedName("phone")
    private final String phone;
    @SerializedName("token")
    private final String token;
    @SerializedName("type")
    private final int type;

    public UnbindPhoneByVcodeRequest(String vcode, String phone, String token, int type) {
        this.vcode = vcode;
        this.phone = phone;
        this.token = token;
        this.type = type;
    }
}
