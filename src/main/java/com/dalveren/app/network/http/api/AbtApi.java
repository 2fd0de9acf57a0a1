/*
 * Retrofit endpoint that POSTs a caller-built body to the full URL passed in, adds the map's
 * headers to that call, and parses the reply as the config response.
 */
package com.dalveren.app.network.http.api;

import com.dalveren.abt.model.AbtV2ConfigResponse;

import java.util.Map;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface AbtApi {
    @POST
    @NotNull
    Call<AbtV2ConfigResponse> getAbtConfig(@Url @NotNull String url, @Body @NotNull RequestBody body, @HeaderMap Map<String,Object> header);
}
