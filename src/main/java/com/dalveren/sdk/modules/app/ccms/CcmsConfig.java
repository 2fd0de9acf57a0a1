/*
 * Lookup interface for remote config values by namespace and key; the boolean, int and string
 * getters take a default value, while getJsonConfig has none and may return null.
 */
package com.dalveren.sdk.modules.app.ccms;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CcmsConfig {
    @Nullable
    JsonObject getJsonConfig(String namespace, @NotNull String key);

    boolean getBooleanConfig(String namespace, @NotNull String key,
                             boolean defaultValue);

    int getIntConfig(String namespace, @NotNull String key,
                     int defaultValue);

    @Nullable
    String getStringConfig(String namespace, @NotNull String key,
                           String defaultValue);
}
