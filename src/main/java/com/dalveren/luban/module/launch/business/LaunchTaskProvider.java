/*
 * Supplies LaunchTask instances under a TaskProperty named "LAUNCH", built once from the caller's
 * enabled flag and launch config.
 */
package com.dalveren.luban.module.launch.business;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class LaunchTaskProvider implements TaskProvider {

    @NotNull
    public final TaskProperty property;

    public LaunchTaskProvider(boolean enabled, CcmsApmConfig.LaunchMonitor launchMonitor) {
        // A null LaunchMonitor is replaced by a default one; the second argument is 1 here, where
        // LAUNCH2 passes 2.
        property = new TaskProperty("LAUNCH", 1,
                launchMonitor == null ? new CcmsApmConfig.LaunchMonitor() : launchMonitor, enabled, false, true, false, null, false, true);
    }

    @NotNull
    @Override
    public TaskRunnable createTask() {
        return new LaunchTask(property);
    }

    @NotNull
    @Override
    public TaskProperty getProperty() {
        return property;
    }

}
