/*
 * Gateway callback for home page data that moves both outcomes onto MainThreadPoster. A success is
 * wrapped in a ProcessResponseBackTask; an error is wrapped in a ShowErrorTask. Each carries the
 * view, request details and the caller's callback.
 */
package com.dalveren.app.ui.home.native_home.page;

import com.renreren.common.thread.MainThreadPoster;
import com.google.gson.JsonObject;
import com.ixbevo.network.gateway.api.GatewayCallback;

import org.jetbrains.annotations.NotNull;

public final class ResponseCallback2 implements GatewayCallback {
    public final NativeHomeView view;
    public final long requestTime;
    public final boolean forceRefresh;
    public final GatewayCallback<String> callback;

    public ResponseCallback2(NativeHomeView aView,
            long aRequestTime, boolean aForceRefresh, GatewayCallback<String> aCallback) {
        view = aView;
        requestTime = aRequestTime;
        forceRefresh = aForceRefresh;
        callback = aCallback;
    }

    @Override
    public final void onSuccess(Object response) {
        // Unchecked cast: a success payload that is not a JsonObject fails here with ClassCastException.
        MainThreadPoster.getInstance().runOrPost(new ProcessResponseBackTask(view, requestTime, (JsonObject) response, forceRefresh, callback));
    }

    @Override
    public final void onError(int errorCode,
        @NotNull
      String message,
        @NotNull
      String detail) {
        // The force-refresh flag is passed into ShowErrorTask's showToast slot, so the refresh
        // kind decides how the list defaults are reset on error.
        MainThreadPoster.getInstance().runOrPost(new ShowErrorTask(view, callback, errorCode, message, detail, forceRefresh));
    }
}
