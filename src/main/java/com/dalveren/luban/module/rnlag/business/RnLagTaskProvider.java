/*
 * Describes the React Native lag monitoring task and creates RNLagTask instances that share one
 * TaskProperty.
 */
package com.dalveren.luban.module.rnlag.business;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class RnLagTaskProvider implements TaskProvider {
    @NotNull
    public final TaskProperty task;

    public RnLagTaskProvider(boolean enabled, CcmsApmConfig.RNLagMonitor config) {
        if (config == null) {
            config = new CcmsApmConfig.RNLagMonitor();
        }
        // Differs from the other providers in this set: the name is "RNLag" in mixed case, and the
        // second argument is 2 rather than 1.
        this.task = new TaskProperty(
                "RNLag",
                2,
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
        return new RNLagTask(task);
    }
}
