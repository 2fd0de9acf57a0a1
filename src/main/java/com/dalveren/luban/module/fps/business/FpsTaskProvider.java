/*
 * Provides an FPS task. The constructor builds one TaskProperty named "FPS" from an enabled flag
 * and a UI monitor config, and each createTask call wraps that property in a new FpsTask.
 */
package com.dalveren.luban.module.fps.business;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class FpsTaskProvider implements TaskProvider {
  @NotNull
  public final TaskProperty task;

  public FpsTaskProvider(boolean enabled, CcmsApmConfig.UiMonitor uiMonitor) {
    // A null config is replaced with a default UiMonitor before the property is built.
    if (uiMonitor == null)
      uiMonitor = new CcmsApmConfig.UiMonitor(); 
    this.task = new TaskProperty("FPS", 2, uiMonitor, enabled, false, true, false, null, false, true);
  }

  @Override
  @NotNull
  public final TaskRunnable createTask() {
    return new FpsTask(getProperty());
  }

  @Override
  @NotNull
  public final TaskProperty getProperty() {
    return this.task;
  }
}
