/*
 * Fetches feature toggles with a GET that sends user id, brand, model and OS version as query
 * parameters; any null argument is left out.
 */
package com.dalveren.app.network.http.api;

import com.dalveren.app.network.http.data.FeatureToggleResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FeatureToggleApi {
    @GET("api/v4/platform/get_ft_v2")
    Call<FeatureToggleResponse> getFeatureToggles(@Query(value = "userid") Long userId, @Query(value = "brand_name") String brandName,
                                                  @Query(value = "model") String model, @Query(value = "os_version") String osVersion);

}
