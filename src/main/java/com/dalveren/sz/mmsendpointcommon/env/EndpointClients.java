/*
 * Bundles shared network resources, each built once in the constructor: an OkHttp client with
 * 30-second connect, read and write timeouts, a fixed pool of five threads, and an empty marker
 * object.
 */
package com.dalveren.sz.mmsendpointcommon.env;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class EndpointClients {
    public final OkHttpClient httpClient;
    public final ExecutorService executor;
    public final EmptyMarker marker;

    public EndpointClients() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        this.httpClient = builder.connectTimeout(30L, timeUnit).readTimeout(30L, timeUnit).writeTimeout(30L, timeUnit).build();
        this.executor = Executors.newFixedThreadPool(5);
        this.marker = new EmptyMarker();
    }

    public static final class EmptyMarker {
    }
}
