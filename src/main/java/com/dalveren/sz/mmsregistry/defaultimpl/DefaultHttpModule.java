/*
 * Default HTTP supplier: one OkHttpClient with 30-second connect, read and write timeouts, built
 * in the constructor and returned on every call, so all users share it.
 */
package com.dalveren.sz.mmsregistry.defaultimpl;

import androidx.annotation.NonNull;

import com.dalveren.sz.mmsregistry.modules.HttpModule;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class DefaultHttpModule implements HttpModule {
    public final OkHttpClient httpClient;

    public DefaultHttpModule() {
        this.httpClient = (new OkHttpClient.Builder()).connectTimeout(30L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).writeTimeout(30L, TimeUnit.SECONDS).build();
    }

    @Override
    @NonNull
    public final OkHttpClient getHttpClient() {
        return this.httpClient;
    }
}
