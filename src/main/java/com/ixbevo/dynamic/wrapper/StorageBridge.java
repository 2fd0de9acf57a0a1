/*
 * Key-based store contract: put writes any value with a secure flag, load returns a stored value
 * as a JsonElement, and remove deletes the key.
 */
package com.ixbevo.dynamic.wrapper;

import com.google.gson.JsonElement;

import org.jetbrains.annotations.NotNull;

public interface StorageBridge {
    void remove(@NotNull String key);
    JsonElement load(@NotNull String key);
    void put(@NotNull String key, boolean isSecure, Object value);
}
