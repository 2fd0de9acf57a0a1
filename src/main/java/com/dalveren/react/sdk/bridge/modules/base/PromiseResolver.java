package com.dalveren.react.sdk.bridge.modules.base;

import com.facebook.react.bridge.Promise;
import com.dalveren.navigator.NavigatorJson;

/**
 * Resolves a promise with its data serialized to a JSON string.
 */
public final class PromiseResolver<DATA> {

    public final Promise promise;

    public PromiseResolver(Promise promise) {
        this.promise = promise;
    }

    public final void resolve(DATA data) {
        promise.resolve(NavigatorJson.gson.toJson(data));
    }
}
