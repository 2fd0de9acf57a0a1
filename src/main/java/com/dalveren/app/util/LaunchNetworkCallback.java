/*
 * A Retrofit callback that ignores the outcome of the call. On success and on failure alike, it
 * tells the shared SHPNetworkRequestObserverManager that the request tagged
 * CookieRefreshConfig.tag has finished. The response and the throwable are both discarded.
 */
package com.dalveren.app.util;

import com.dalveren.launch.network.SHPNetworkRequestObserverManager;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LaunchNetworkCallback implements Callback<Object> {
    @Override // retrofit2.Callback
    public void onFailure(@NotNull Call<Object> call, @NotNull Throwable t) {
        ((SHPNetworkRequestObserverManager) SHPNetworkRequestObserverManager.getInstance())
                .onRequestFinished(CookieRefreshConfig.tag);
    }

    @Override // retrofit2.Callback
    public void onResponse(@NotNull Call<Object> call, @NotNull Response<Object> response) {
        ((SHPNetworkRequestObserverManager) SHPNetworkRequestObserverManager.getInstance())
                .onRequestFinished(CookieRefreshConfig.tag);
    }
}
