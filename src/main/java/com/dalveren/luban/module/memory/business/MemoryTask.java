/*
 * Supplies the task framework with a memory usage task under type MEMORY. The constructor fixes
 * one TaskProperty, and each createTask call builds a new MemoryUsageTask that shares it.
 */
package com.dalveren.luban.module.memory.business;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class MemoryTask implements TaskProvider {
    @NotNull
    public final TaskProperty property;

    /**
     * A null config is replaced with a default MemoryUsageMonitor, so the property always carries
     * a config object.
     */
    public MemoryTask(boolean enable, CcmsApmConfig.MemoryUsageMonitor config) {
        property = new TaskProperty(
                "MEMORY",
                1,
                config != null ? config : new CcmsApmConfig.MemoryUsageMonitor(),
                enable,
                false,
                true,
                false,
                null,
                false,
                true
        );
    }

    @Override
    @NotNull
    public TaskRunnable createTask() {
        return new MemoryUsageTask(property);
    }

    @Override
    @NotNull
    public TaskProperty getProperty() {
        return property;
    }
}
