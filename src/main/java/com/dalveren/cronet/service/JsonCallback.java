package com.dalveren.cronet.service;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public interface JsonCallback {
    /**
     * Implementations may throw JSONException, so every caller has to catch or propagate it.
     */
    void consume(@NotNull String json) throws JSONException;
}
