package com.dalveren.app.application.okhttpclient;

import okhttp3.OkHttpClient;

/**
 * The plain OkHttpClients that are built once and then shared: {@link #client}, made by
 * NetworkClientProvider.createOkHttpClient for the APM app-info calls, and {@link #cachedClient},
 * the network client's own OkHttpClient that CompositeLoader.getHttpClient hands out. Both stay
 * null until their first user builds them.
 */
public final class PlainOkHttpClient {
    public static volatile OkHttpClient client;

    public static volatile OkHttpClient cachedClient;

    private PlainOkHttpClient() {
    }
}
