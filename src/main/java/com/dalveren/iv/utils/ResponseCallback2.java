package com.dalveren.iv.utils;

import androidx.camera.camera2.internal.x;

import retrofit2.Response;

/**
 * Adapts a Retrofit callback to Callback2. A network failure reaches onException as a new
 * Exception built from the throwable, and every HTTP response, whatever its status code, reaches
 * onComplete.
 */
public final class ResponseCallback2<T> implements retrofit2.Callback<T> {
    public final Callback2 listener;

    public ResponseCallback2(Callback2 listener) {
        this.listener = listener;
    }

    @Override
    public final void onFailure(retrofit2.Call<T> call, Throwable t) {
        this.listener
                .onException(new Exception(x.appendMessage(t, unnamed.StringBuilders.of("request error :"))));
    }

    @Override
    public final void onResponse(retrofit2.Call<T> call, Response<T> response) {
        // The response is logged only in non-live environments, and always before the listener
        // runs.
        if (EnvironmentConfig.isNonLive()) {
            IvLogger.log(null, "IvUtils", "onResponse: " + response);
        }

        this.listener.onComplete(response);
    }
}
