/*
 * Chooses the active page tracker and runs page tracking setup. getActiveTracker reads the
 * LaunchHelper flag on every call, so its answer follows that flag: PageInfoManager when the flag
 * is set, PageUtils otherwise. initialize first inits PageUtils and then registers an activity
 * lifecycle listener with AppLifeCircleMgr.
 */
package com.dalveren.luban.common.utils.page;

import com.dalveren.app.apm.launch.LaunchHelper;
import com.dalveren.luban.common.lifecircle.AppLifeCircleMgr;

import org.jetbrains.annotations.NotNull;

public final class PageTrackerRegistry {

  @NotNull
  public static final PageTrackerRegistry INSTANCE = new PageTrackerRegistry();

  @NotNull
  public static PageTracker getActiveTracker() {
    if (LaunchHelper.useNewPageTracker) {
      return PageInfoManager.INSTANCE;
    }
    return PageUtils.INSTANCE;
  }

  public static void initialize() {
    // each step runs on its own; a failure is ignored
    try {
      PageUtils.INSTANCE.init();
    } catch (Throwable t) {
    }
    try {
      AppLifeCircleMgr.register(new ActivityLifecycleListener());
    } catch (Throwable t) {
    }
  }
}
