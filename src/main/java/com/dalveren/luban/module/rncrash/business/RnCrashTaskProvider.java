/*
 * Describes the React Native crash monitoring task with a BugsnagMonitor config. It creates
 * RnCrashTask instances that share one TaskProperty.
 */
package com.dalveren.luban.module.rncrash.business;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class RnCrashTaskProvider implements TaskProvider {
    @NotNull
    public final TaskProperty task;

    public RnCrashTaskProvider(boolean enabled, CcmsApmConfig.BugsnagMonitor config) {
        // A null config is replaced by a default BugsnagMonitor.
        if (config == null) {
            config = new CcmsApmConfig.BugsnagMonitor();
        }

        // Unlike the non-fatal provider, which also takes a BugsnagMonitor, this one does no
        // attribute sampling: the last argument is always true.
        this.task = new TaskProperty(
                "RN_CRASH",
                1,
                config,
                enabled,
                false,
                true,
                false,
                null,
                false,
                true
        );
    }

    @NotNull
    @Override
    public TaskProperty getProperty() {
        return task;
    }

    @NotNull
    @Override
    public TaskRunnable createTask() {
        return new RnCrashTask(task);
    }
}
