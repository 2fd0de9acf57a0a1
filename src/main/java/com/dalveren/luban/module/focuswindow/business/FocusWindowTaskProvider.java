/*
 * Provides a focus-window task. The constructor builds one TaskProperty named "FOCUS_WINDOW" from
 * an enabled flag and a monitor config, and each createTask call wraps that property in a new
 * FocusWindowTask.
 */
package com.dalveren.luban.module.focuswindow.business;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class FocusWindowTaskProvider implements TaskProvider {
  @NotNull
  public final TaskProperty task;

  public FocusWindowTaskProvider(boolean enabled, CcmsApmConfig.FocusWindowMonitor focusWindowMonitor) {
    // A null config falls back to a default FocusWindowMonitor, so TaskProperty always receives a
    // non-null monitor.
    if (focusWindowMonitor == null) {
      focusWindowMonitor = new CcmsApmConfig.FocusWindowMonitor();
    }
    // Compared with the device-label provider, only the second argument (2 instead of 1) and the
    // sixth argument (true) differ.
    this.task = new TaskProperty("FOCUS_WINDOW", 2, focusWindowMonitor, enabled, false, true, false, null, false, true);
  }

  @Override
  @NotNull
  public final TaskRunnable createTask() {
    return new FocusWindowTask(getProperty());
  }

  @Override
  @NotNull
  public final TaskProperty getProperty() {
    return this.task;
  }
}
