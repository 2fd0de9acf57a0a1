/*
 * Declares string storage by key: plain writes, writes under a scope, a plain read, and a read
 * that takes a default value.
 */
package com.dalveren.abt.base;

import org.jetbrains.annotations.NotNull;

public interface AbtStorage {

    void put(@NotNull String key, @NotNull String value);

    /**
     * get data according to {@link #put(String, String)}.
     */
    String get(@NotNull String key);

    String getOrDefault(@NotNull String key, @NotNull String defValue);

    void putWithScope(@NotNull String Scope, @NotNull String key, @NotNull String value);
}
