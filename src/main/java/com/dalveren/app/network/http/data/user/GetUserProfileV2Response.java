/*
 * Base response plus a Gson-filled "data" payload of GetUserProfileDataV2; with no constructor or
 * setter, only deserialization fills it.
 */
package com.dalveren.app.network.http.data.user;

import com.google.gson.annotations.SerializedName;
import com.dalveren.app.network.http.data.BaseResponse;

public final class GetUserProfileV2Response extends BaseResponse {
    @SerializedName("data")
    private GetUserProfileDataV2 data;

    public final GetUserProfileDataV2 getData() {
        return this.data;
    }
}
