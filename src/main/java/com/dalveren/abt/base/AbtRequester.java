package com.dalveren.abt.base;

import com.dalveren.abt.AbtCallback;

import java.io.IOException;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

/**
 * Network layer for experiment data.
 */
public interface AbtRequester {

    /**
     * request data for the given action; the result is delivered to the callback.
     *
     * @param request      actual action.
     * @param params       request parameters.
     * @param headers      request headers.
     * @param callback     receives the result.
     */
    void request(@NotNull String request, HashMap params, HashMap headers, @NotNull AbtCallback callback) throws IOException, JSONException;

    /**
     * Has no error detail; onError takes no arguments.
     */
    interface RequestCallback {
        void onSuccess(@NotNull String result);

        void onError();
    }
}
