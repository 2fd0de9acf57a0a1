package com.dalveren.sz.mmsregistry.modules;

import androidx.annotation.NonNull;

import okhttp3.OkHttpClient;

/** Gives the SDK the HTTP client its requests go through. */
public interface HttpModule {

    @NonNull
    OkHttpClient getHttpClient();
}
