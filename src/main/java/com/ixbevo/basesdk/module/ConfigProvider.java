/*
 * Typed config reads by key and name with caller-supplied defaults. The JSON read takes only a key
 * and has no default.
 */
package com.ixbevo.basesdk.module;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

public interface ConfigProvider {
  int getIntConfig(String key, @NotNull String name, int defaultValue);
  boolean getBooleanConfig(String key, @NotNull String name, boolean defaultValue);
  String getStringConfig(String key, @NotNull String name, String defaultValue);
  JsonObject getJsonConfig(String key);
}
