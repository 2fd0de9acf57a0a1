/*
 * Describes the React Native block monitoring task and creates RNBlockTask instances that share
 * the TaskProperty built once in the constructor.
 */
package com.dalveren.luban.module.rnblock.business;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class RnBlockTaskProvider implements TaskProvider {
    @NotNull
    public final TaskProperty task;

    public RnBlockTaskProvider(boolean enabled, CcmsApmConfig.RNBlockMonitor config) {
        // A null config is replaced by a default RNBlockMonitor before TaskProperty is built.
        if (config == null) {
            config = new CcmsApmConfig.RNBlockMonitor();
        }
        // Uses the same flag pattern as the page providers, with the last argument fixed at true.
        this.task = new TaskProperty(
                "RN_BLOCK",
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
        return new RNBlockTask(task);
    }
}
