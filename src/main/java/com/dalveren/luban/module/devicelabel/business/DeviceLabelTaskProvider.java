/*
 * Provides the task framework with a device-label task. The constructor builds one TaskProperty
 * named "DEVICE_LABEL" from an enabled flag and a monitor config, and each createTask call wraps
 * that same property in a new DeviceLabelTask.
 */
package com.dalveren.luban.module.devicelabel.business;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class DeviceLabelTaskProvider implements TaskProvider {
  @NotNull
  public final TaskProperty task;

  public DeviceLabelTaskProvider(boolean enabled, CcmsApmConfig.DeviceLabelMonitor deviceLabelMonitor) {
    // A null config is replaced with a default-constructed DeviceLabelMonitor, so the TaskProperty
    // is never given a null monitor.
    if (deviceLabelMonitor == null) {
      deviceLabelMonitor = new CcmsApmConfig.DeviceLabelMonitor();
    }
    this.task = new TaskProperty("DEVICE_LABEL", 1, deviceLabelMonitor, enabled, false, false, false, null, false, true);
  }

  @Override
  @NotNull
  public final TaskRunnable createTask() {
    return new DeviceLabelTask(getProperty());
  }

  @Override
  @NotNull
  public final TaskProperty getProperty() {
    return this.task;
  }
}
