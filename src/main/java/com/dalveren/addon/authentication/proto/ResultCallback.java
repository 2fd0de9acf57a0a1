/*
 * A single-method callback receiving a ServiceResponse marked @NotNull.
 */
package com.dalveren.addon.authentication.proto;

import org.jetbrains.annotations.NotNull;

public interface ResultCallback {
  void onResult(@NotNull ServiceResponse response);
}
