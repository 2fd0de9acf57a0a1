package com.ixbevo.network.gateway.api;

import org.jetbrains.annotations.NotNull;

/**
 * The Key/Value data storage interface.
 */
public interface KeyValueStore {
    /**
     * To determine if the store is available.
     *
     * @return true if the store is available
     */
    boolean isEnabled();

    int getInt();

    /**
     * Data get operation.
     *
     * @param key          The key is used to query the target data.
     * @param defaultValue When there is no target data, return the default value.
     * @return return target data(String).
     */
    String getString(@NotNull String key, String defaultValue);

    /**
     * Data get operation.
     *
     * @param key          The key is used to query the target data.
     * @param defaultValue When there is no target data, return the default value.
     * @return return target data(boolean).
     */
    boolean getBoolean(@NotNull String key, boolean defaultValue);
}
