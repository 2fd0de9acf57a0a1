package com.dalveren.web.sdk.bridge.internal;

import com.google.gson.Gson;

/**
 * The Gson that the web bridge uses to read and write its messages.
 */
public final class GsonProvider {
    public static final Gson GSON = new Gson();

    private GsonProvider() {
    }
}
