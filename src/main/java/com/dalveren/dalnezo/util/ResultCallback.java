package com.dalveren.dalnezo.util;

import com.dalveren.addon.common.JsonConfig;
import com.facebook.react.bridge.Promise;

/**
 * Settles a React Native promise with a bridge result (ApiResult, DataResponse, ProtoResponse ...)
 * serialized to a JSON string through the shared JsonConfig.GSON.
 */
public class ResultCallback<T> {

    public final Promise promise;

    public ResultCallback(Promise promise) {
        this.promise = promise;
    }

    public void onResult(T result) {
        promise.resolve(JsonConfig.GSON.toJson(result));
    }

    public void sendResult(T result) {
        onResult(result);
    }
}
