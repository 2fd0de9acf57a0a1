/*
 * Declares an upload contract with init, a pre-check canSend for a payload, send for that payload,
 * and configureClient, which receives an OkHttpClient.Builder to adjust.
 */
package com.dalveren.luban.common.utils.tracker;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

public interface TrackerUploader {
    void send(@NotNull byte[] data);

    boolean canSend(@NotNull byte[] data);

    void configureClient(@NotNull OkHttpClient.Builder builder);

    void init();

}
