/*
 * Builds error maps for storage results, each carrying a message and, when known, the key it
 * concerns.
 */
package com.dalveren.app.dre.instantmodule.asyncstorage;

import com.dalveren.leego.js.core.engine.binding.DREMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StorageErrorUtil {

  /**
   * The private constructor means this shared instance is the only one.
   */
  @NotNull
  public static final StorageErrorUtil INSTANCE = new StorageErrorUtil();

  private StorageErrorUtil() {
  }

  @NotNull
  public final DREMap getInvalidKeyError(@Nullable String key) {
    return getError(key, "Invalid key");
  }

  @NotNull
  public final DREMap getInvalidValueError(@Nullable String key) {
    return getError(key, "Invalid Value");
  }

  @NotNull
  public final DREMap getError(@Nullable String key, @Nullable String errorMessage) {
    DREMap error = new DREMap();
    // A null message becomes a fixed fallback text, so every map has a message; the key entry
    // appears only for a non-null key, e.g. getError(null, null) holds just the fallback message.
    error.putString("message", errorMessage != null ? errorMessage : "Unknown error");

    if (key != null) {
      error.putString("key", key);
    }
    return error;
  }
}
