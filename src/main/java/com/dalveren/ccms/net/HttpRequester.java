package com.dalveren.ccms.net;

import com.dalveren.ccms.RequestListener;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public interface HttpRequester {
    /**
     * Sends body to url with the given headers; the answer or failure goes to listener.
     */
    void request(@NotNull String url, HashMap<String, String> headers, @NotNull String body, @NotNull RequestListener listener);
}
