/*
 * Wraps a React Native promise so typed results are serialized to JSON with the navigator's shared
 * Gson before resolving.
 */
package com.dalveren.react.sdk.bridge.modules.base;

import com.facebook.react.bridge.Promise;
import com.dalveren.navigator.NavigatorJson;

public final class PromiseResolver2<DATA> {

    public Promise promise;

    public PromiseResolver2(Promise promise) {
        this.promise = promise;
    }

    public final void resolve(DATA data) {
        // JavaScript receives a JSON string rather than a native map, and null data becomes the
        // string "null".
        String resultJson = NavigatorJson.gson.toJson(data);
        promise.resolve(resultJson);
    }
}
