/*
 * Sends a GET from the host root, because of the leading slash, and parses the reply into a plain
 * Object.
 */
package com.dalveren.app.network.http.api;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ClientRefreshApi {
    @GET("/api/v4/client/refresh")
    @NotNull
    Call<Object> refresh();
}
