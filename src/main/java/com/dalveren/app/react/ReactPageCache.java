/*
 * Holds process-wide maps for preloaded React pages, with root views cached by module name. It
 * also provides the shared failure path: notify the optional callback, then record pre-render
 * result 2, where success records 1.
 */
package com.dalveren.app.react;

import android.util.ArrayMap;

import org.jetbrains.annotations.NotNull;

public final class ReactPageCache {
  @NotNull
  public static final ArrayMap pageViews = new ArrayMap();

  @NotNull
  public static final ArrayMap pendingPreloads = new ArrayMap();

  public static void reportFailure(String moduleName, ReactLoadCallback callback, String info) {
    if (callback != null) {
      callback.onFailed(info);
    }

    PreRenderTracker.trackPreRender(2, moduleName);
  }
}
