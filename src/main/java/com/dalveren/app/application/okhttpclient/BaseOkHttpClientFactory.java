/*
 * Adapts the React network module's client factory so subclasses implement only buildClient;
 * createNewNetworkModuleClient is final and returns whatever buildClient yields on each call.
 */
package com.dalveren.app.application.okhttpclient;

import com.facebook.react.modules.network.OkHttpClientFactory;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

public abstract class BaseOkHttpClientFactory implements OkHttpClientFactory {
    @NotNull
    public abstract OkHttpClient buildClient();

    @Override
    @NotNull
    public final OkHttpClient createNewNetworkModuleClient() {
        return buildClient();
    }
}
