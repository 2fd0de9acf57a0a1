/*
 * Lets an implementer change settings on a passed OkHttpClient.Builder.
 */
package com.dalveren.arch.network.tracking;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

public interface NetworkTrackingConfigurator {
    void configureClient(@NotNull OkHttpClient.Builder builder);
}
