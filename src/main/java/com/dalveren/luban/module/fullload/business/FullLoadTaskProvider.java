/*
 * Builds the full-load task. One TaskProperty, made in the constructor, is shared by getProperty
 * and by every FullLoadTask that createTask returns.
 */
package com.dalveren.luban.module.fullload.business;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class FullLoadTaskProvider implements TaskProvider {

    @NotNull
    public final TaskProperty task;

    public FullLoadTaskProvider(boolean relatedModuleEnable,
            CcmsApmConfig.FullLoadMonitor fullLoadMonitor) {
        // Falls back to a default FullLoadMonitor when none is given. The name, the 2 and the
        // final false are fixed; only the enable flag and the monitor come from the caller.
        task = new TaskProperty(
                "FullLoad",
                2,
                fullLoadMonitor == null ? new CcmsApmConfig.FullLoadMonitor() : fullLoadMonitor,
                relatedModuleEnable, false);
    }

    @Override
    @NotNull
    public final TaskRunnable createTask() {
        return new FullLoadTask(task);
    }

    @NotNull
    @Override
    public final TaskProperty getProperty() {
        return task;
    }
}
