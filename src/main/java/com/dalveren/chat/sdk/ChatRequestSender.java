/*
 * Sends chat requests, either as a JSON body to a path with an HTTP method, or as a prebuilt
 * request object.
 */
package com.dalveren.chat.sdk;

import com.dalveren.chat.sdk.data.api.request.BaseRequest;

import org.jetbrains.annotations.NotNull;

public interface ChatRequestSender {
    @NotNull
    void request(@NotNull String path, @NotNull HttpMethod method, @NotNull RequestBody2.JsonBody body);

    void send(@NotNull BaseRequest request);
}
