/*
 * A single GET with no parameters for the integration link list, resolved relative to the base
 * URL's path.
 */
package com.dalveren.app.network.http.api;

import com.dalveren.app.network.http.data.integration.IntegrationResponse;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;

public interface IntegrationApi {
    @GET("api/v2/user/get_integration_link_list")
    @NotNull
    Call<IntegrationResponse> getIntegrationLinkList();
}
