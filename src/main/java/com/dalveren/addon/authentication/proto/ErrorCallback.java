/*
 * A single-method callback receiving an ErrorResponse marked @NotNull.
 */
package com.dalveren.addon.authentication.proto;

import org.jetbrains.annotations.NotNull;

public interface ErrorCallback {
  void onError(@NotNull ErrorResponse error);
}
