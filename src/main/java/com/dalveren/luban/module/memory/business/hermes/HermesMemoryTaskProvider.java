/*
 * Supplies the task framework with the HERMES_MEMORY task. The constructor builds its one
 * TaskProperty, and each createTask call returns a new HermesMemoryTask that shares that property.
 */
package com.dalveren.luban.module.memory.business.hermes;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class HermesMemoryTaskProvider implements TaskProvider {
    @NotNull
    public final TaskProperty property;

    /**
     * When config is null a default HermesMemory is used, so the property never holds a null
     * config.
     */
    public HermesMemoryTaskProvider(boolean enable, CcmsApmConfig.HermesMemory config) {
        property = new TaskProperty(
                "HERMES_MEMORY",
                1,
                config != null ? config : new CcmsApmConfig.HermesMemory(),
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
    public TaskRunnable createTask()  {
        return new HermesMemoryTask(property);
    }

    @Override
    @NotNull
    public TaskProperty getProperty() {
        return property;
    }
}
