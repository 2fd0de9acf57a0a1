package com.dalveren.app.offline.api;

import com.dalveren.app.offline.model.WebViewManifestsResponse;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.f;

/**
 * Each call returns a new, unexecuted Retrofit Call, so callers choose synchronous or asynchronous
 * execution.
 */
public interface WebViewManifestApi {
    @f("api/v4/webview/get_webview_manifest")
    @NotNull
    Call<WebViewManifestsResponse> getWebViewManifest();
}
