/*
 * Sets out how monitoring code reads URL, method, headers, bodies, status code and media type
 * parts from OkHttp requests and responses. Only the URL and header getters carry @NotNull. The
 * method, body, type and subtype getters carry no such marker.
 */
package com.dalveren.luban.module.okhttp.business.adapter;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

public interface HttpAdapter {
    @NotNull
    HttpUrl getUrl(@NotNull Request request);

    int getStatusCode(@NotNull Response response);

    String getType(MediaType mediaType);

    String getMethod(@NotNull Request request);

    @NotNull
    Headers getRequestHeaders(@NotNull Request request);

    RequestBody getRequestBody(@NotNull Request request);

    String getSubtype(MediaType mediaType);

    ResponseBody getResponseBody(@NotNull Response response);

    @NotNull
    Headers getResponseHeaders(@NotNull Response response);
}
