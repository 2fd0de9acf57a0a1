package com.dalveren.addon.notify.bridge;

import android.content.ContextWrapper;

import com.google.gson.q;

import org.jetbrains.annotations.NotNull;

public interface NotifyBridge2 {
    void setup(@NotNull q data, @NotNull ContextWrapper contextWrapper);

    void dispatch(@NotNull q data, @NotNull String uri);

    void notifyAppEvent(String eventName, q data);
}
