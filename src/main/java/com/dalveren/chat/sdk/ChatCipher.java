package com.dalveren.chat.sdk;

import com.renvemex.network.app.support.CollectionHolder;

import org.jetbrains.annotations.NotNull;

/**
 * getLong and getString return nothing; encrypt must return a non-null array.
 */
public interface ChatCipher {
    void dispatch(@NotNull CollectionHolder event);

    @NotNull
    byte[] encrypt(@NotNull String key, @NotNull byte[] data);
    
    void getLong(@NotNull String key);
    
    void getString(@NotNull String value, @NotNull String key);
}
