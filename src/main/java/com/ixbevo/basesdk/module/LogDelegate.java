package com.ixbevo.basesdk.module;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Logging sink with Android-style levels; tags are non-null, a message or throwable may be null.
 */
public interface LogDelegate {
  void i(@NotNull String tag, @Nullable String msg);
  void e(@NotNull String tag, @Nullable String msg);
  void e(@NotNull String tag, @Nullable String msg, @Nullable Throwable throwable);
  void d(@NotNull String tag, @Nullable String msg);
  void v(@NotNull String tag, @Nullable String msg);
  void w(@NotNull String tag, @Nullable String msg);
}
