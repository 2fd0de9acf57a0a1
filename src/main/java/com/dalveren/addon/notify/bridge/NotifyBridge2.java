/*
 * Contract for a notification bridge: set it up with JSON data and an Android context, send JSON
 * to a URI, and report named app events.
 */
package com.dalveren.addon.notify.bridge;

import android.content.ContextWrapper;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

public interface NotifyBridge2 {
    void setup(@NotNull JsonObject data, @NotNull ContextWrapper contextWrapper);

    void dispatch(@NotNull JsonObject data, @NotNull String uri);

    void notifyAppEvent(String eventName, JsonObject data);
}
