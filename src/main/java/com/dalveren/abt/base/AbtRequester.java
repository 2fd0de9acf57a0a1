package com.dalveren.abt.base;

import com.dalveren.abt.AbtManager.AbtCallback;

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
     * @param headers      request headers.
     * @param params       request parameters.
     * @param callback     receives the result.
     */
    void request(@NotNull String request, HashMap<String, String> headers, HashMap<String, ?> params, @NotNull AbtCallback callback) throws IOException, JSONException;

    /**
     * Has no error detail; onError takes no arguments.
     */
    interface RequestCallback {
        void onSuccess(@NotNull String result);

        void onError();
    }
}
