/*
 * Wraps the custom-event monitor config, or a default one when null, in a priority-1 TaskProperty.
 * Each createTask returns a new CustomTask sharing it.
 */
package com.dalveren.luban.module.custom.business;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class CustomTaskProvider implements TaskProvider {

    @NotNull
    public final TaskProperty property;

    public CustomTaskProvider(boolean isEnabled, CcmsApmConfig.CustomEventMonitor config) {
        // The fifth argument is true here, where the ANR and block providers pass false. The last
        // argument is a constant true, so no sampling draw is made.
        property = new TaskProperty(
                "CUSTOM", 1, config != null ? config : new CcmsApmConfig.CustomEventMonitor(),
                isEnabled, true, true, false, null, false, true
        );
    }

    @NotNull
    @Override
    public TaskRunnable createTask() {
        return new CustomTask(property);
    }

    @NotNull
    @Override
    public TaskProperty getProperty() {
        return property;
    }
}
