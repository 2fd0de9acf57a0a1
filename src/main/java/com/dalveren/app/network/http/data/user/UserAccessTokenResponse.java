package com.dalveren.app.network.http.data.user;

import com.google.gson.annotations.SerializedName;
import com.dalveren.app.network.http.data.BaseResponse;

/**
 * The answer to BiometricApi.getUserAccessToken: the access token for the asked client_id under
 * data; getData returns null when the "data" key is missing.
 */
public final class UserAccessTokenResponse extends BaseResponse {
    @SerializedName("data")
    private final Data data;

    public UserAccessTokenResponse(Data data) {
        this.data = data;
    }

    public final Data getData() {
        return this.data;
    }

    /** The token, null when the server sent none. */
    public static final class Data {
        @SerializedName("access_token")
        private final String accessToken;

        public Data(String accessToken) {
            this.accessToken = accessToken;
        }

        public final String getAccessToken() {
            return this.accessToken;
        }
    }
}
