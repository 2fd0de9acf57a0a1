/*
 * Retrofit interface with one GET call for the webview manifest; the returned Call runs only once
 * it is executed or enqueued.
 */
package com.dalveren.app.offline.api;

import com.dalveren.app.offline.model.WebViewManifestsResponse;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;

public interface WebViewManifestApi {
    @GET("api/v4/webview/get_webview_manifest")
    @NotNull
    Call<WebViewManifestsResponse> getWebViewManifest();
}
