/*
 * Holds a shared FpsCollector reference and a concurrent map of debug collectors keyed by string.
 * flush posts a j built from the active page name and 10 to FpsHandler.
 */
package com.dalveren.luban.module.fps.business.monitors;

import com.facebook.appevents.j;
import com.dalveren.luban.common.fps.FpsHandler;
import com.dalveren.luban.common.utils.page.PageTrackerRegistry;

import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public final class FpsCollectorRegistry {
  public static FpsCollector instance;

  @NotNull
  public static final ConcurrentHashMap<String, DebugFpsCollector> collectors = new ConcurrentHashMap<String, DebugFpsCollector>();

  public static void flush() {
    // Nothing is posted while the map is empty.
    if (collectors.size() > 0) {
      String pageName = PageTrackerRegistry.getActiveTracker().getPageName();
      FpsHandler fpsHandler = FpsHandler.INSTANCE;
      FpsHandler.post(new j(pageName, 10));
    }
  }
}
