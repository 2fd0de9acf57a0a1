package com.ixbevo.basesdk.module;

import org.jetbrains.annotations.NotNull;

/**
 * Logging sink with Android-style levels; every tag, message and throwable is declared non-null.
 */
public interface LogDelegate {
  void i(@NotNull String tag, @NotNull String msg);
  void e(@NotNull String tag, @NotNull String msg);
  void e(@NotNull String tag, @NotNull String msg, @NotNull Throwable throwable);
  void d(@NotNull String tag, @NotNull String msg);
  void v(@NotNull String tag, @NotNull String msg);
}
