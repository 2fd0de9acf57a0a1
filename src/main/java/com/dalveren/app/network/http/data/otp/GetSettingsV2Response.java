/*
 * Gson model that puts a GetSettingsV2ResponseData under "data" on top of the base response; the
 * final field is set by the constructor or by Gson and can be null.
 */
package com.dalveren.app.network.http.data.otp;

import com.google.gson.annotations.SerializedName;
import com.dalveren.app.network.http.data.BaseResponse;

public final class GetSettingsV2Response extends BaseResponse {
    @SerializedName("data")
    private final GetSettingsV2ResponseData data;

    public GetSettingsV2Response(GetSettingsV2ResponseData data) {
        this.data = data;
    }

    public final GetSettingsV2ResponseData getData() {
        return this.data;
    }
}
