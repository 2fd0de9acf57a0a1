package com.dalveren.app.network.http.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of get_ft_v2: the error code and message of BaseResponse and the feature toggles under
 * "data". A reply without "data" keeps the empty list, so callers can test isEmpty directly.
 */
public final class FeatureToggleResponse extends BaseResponse {
    @SerializedName("data")
    public List<FeatureToggle> data = new ArrayList<>();
}
