/*
 * Declares tracking calls for events, views, errors, page views, batches and sessions. Most take
 * Gson JsonObject data together with string name, type and source values.
 */
package com.ixbevo.merge_common.services;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface EventTracker {
    /**
     * Always 0. It is set through a method call, so it is not a compile-time constant and is not
     * inlined into callers.
     */
    int count = initCount();

    static int initCount() {
        return 0;
    }

    void trackEvent(String name, String category, @NotNull String type, @NotNull String source, com.google.gson.JsonObject data);

    void trackView(@NotNull String name, @NotNull String category, @NotNull String type, @NotNull String source, com.google.gson.JsonObject data);

    void trackError(com.google.gson.JsonObject data);

    void trackPageView(com.google.gson.JsonObject data, @NotNull String page);

    void trackBatch(@NotNull String name, @NotNull List items, @NotNull String type, @NotNull String source);

    void trackSession(com.google.gson.JsonObject data, @NotNull String name, @NotNull String type, @NotNull String source);
}
