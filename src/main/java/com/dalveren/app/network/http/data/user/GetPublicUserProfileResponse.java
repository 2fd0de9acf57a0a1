/*
 * Gson model that adds a "data" payload of username and portrait to the base response; the final
 * payload is set by the constructor or by Gson and is null when missing.
 */
package com.dalveren.app.network.http.data.user;

import com.google.gson.annotations.SerializedName;
import com.dalveren.app.network.http.data.BaseResponse;

public final class GetPublicUserProfileResponse extends BaseResponse {
    @SerializedName("data")
    private final GetPublicUserProfileResponseData data;

    public GetPublicUserProfileResponse(GetPublicUserProfileResponseData data) {
        this.data = data;
    }

    public final GetPublicUserProfileResponseData getData() {
        return this.data;
    }
}
