package com.dalveren.app.tutid.authimpl.data;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of api/v4/auth/tutid/get_auth_code: the auth code under "data", null when the server
 * gave none.
 */
public final class GetAuthCodeResponse {
    @SerializedName("data")
    private AuthCodeResult data;

    public final AuthCodeResult getData() {
        return this.data;
    }
}
