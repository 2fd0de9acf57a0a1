/*
 * Callback for an HTTP call's outcome: a failure with its IOException, or a response; handling a
 * response may itself throw IOException.
 */
package com.dalveren.shopeenetwork.common.http;

import java.io.IOException;

import com.dalveren.shopeenetwork.common.HttpCall;

import org.jetbrains.annotations.NotNull;

public interface HttpCallback2 {
    public void onFailure(@NotNull HttpCall<HttpRequest2, HttpResponse2> call, @NotNull IOException exception);

    public void onResponse(@NotNull HttpCall<HttpRequest2, HttpResponse2> call, @NotNull HttpResponse2 response) throws IOException;
}
