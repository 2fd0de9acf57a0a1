package com.dalveren.cronet.service;

import org.jetbrains.annotations.NotNull;

public interface StringCallback {
    /**
     * The message is declared non-null, so implementations need no null check.
     */
    void onMessage(@NotNull String msg);
}
