package com.dalveren.ccms.net;

import com.dalveren.ccms.RequestListener;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public interface HttpRequester {
    void request(@NotNull String url, HashMap parameters, @NotNull String method, @NotNull RequestListener listener);
}
