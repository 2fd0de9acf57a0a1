package com.dalveren.chat.sdk;

import com.renvemex.network.app.support.CollectionHolder;

import org.jetbrains.annotations.NotNull;

/**
 * The chat SDK's key-value store. getLong returns nothing; encrypt must return a non-null array.
 */
public interface ChatCipher {
    void dispatch(@NotNull CollectionHolder event);

    @NotNull
    byte[] encrypt(@NotNull String key, @NotNull byte[] data);
    
    void getLong(@NotNull String key);
    
    /**
     * The string stored under key, or defaultValue when none is.
     */
    @NotNull
    String getString(@NotNull String key, @NotNull String defaultValue);

    void putString(@NotNull String key, @NotNull String value);

    /**
     * The bytes stored under key, or null when none are.
     */
    byte[] getBytes(@NotNull String key);

    void putBytes(@NotNull String key, @NotNull byte[] value);
}
