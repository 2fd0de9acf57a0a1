package com.dalveren.app.tutid.authimpl.data;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of get_auth_code: an error code (0 or absent on success), its message, and the auth
 * code under data.
 */
public final class GetAuthCodeResponse {
    @SerializedName("error")
    public Integer error;

    @SerializedName("error_msg")
    public String errorMsg;

    @SerializedName("data")
    public AuthCodeResult data;
}
