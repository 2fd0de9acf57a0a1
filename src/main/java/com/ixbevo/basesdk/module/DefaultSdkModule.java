package com.ixbevo.basesdk.module;

import android.util.Log;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The log delegate used when the host app gives the SDK none: each level goes to android.util.Log
 * under the caller's tag; a null message is logged as an empty string.
 */
public final class DefaultSdkModule implements LogDelegate {

  public DefaultSdkModule() {
  }

  @Override
  public void i(@NotNull String tag, @Nullable String msg) {
    Log.i(tag, msg == null ? "" : msg);
  }

  @Override
  public void e(@NotNull String tag, @Nullable String msg) {
    Log.e(tag, msg == null ? "" : msg);
  }

  @Override
  public void e(@NotNull String tag, @Nullable String msg, @Nullable Throwable throwable) {
    Log.e(tag, msg == null ? "" : msg, throwable);
  }

  @Override
  public void d(@NotNull String tag, @Nullable String msg) {
    Log.d(tag, msg == null ? "" : msg);
  }

  @Override
  public void v(@NotNull String tag, @Nullable String msg) {
    Log.v(tag, msg == null ? "" : msg);
  }

  @Override
  public void w(@NotNull String tag, @Nullable String msg) {
    Log.w(tag, msg == null ? "" : msg);
  }
}
