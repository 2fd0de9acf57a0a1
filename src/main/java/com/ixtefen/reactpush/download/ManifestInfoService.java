/*
 * Declares a Retrofit endpoint that posts a PluginPatchRequest as the request body and returns an
 * unexecuted Call for a ManifestInfoResponse.
 */
package com.ixtefen.reactpush.download;

import com.ixtefen.reactpush.data.ManifestInfoResponse;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ManifestInfoService {

    @POST("/api/v4/platform/get_sppay_manifest_url")
    @NotNull
    Call<ManifestInfoResponse> getManifestInfo(@Body @NotNull PluginPatchRequest pluginPatchRequest);
}
