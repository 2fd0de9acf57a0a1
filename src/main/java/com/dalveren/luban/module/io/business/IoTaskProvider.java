/*
 * Supplies the "IO" monitoring task. The constructor builds one TaskProperty from the enable flag
 * and the IOMonitor config, and uses a default-constructed IOMonitor when null is passed.
 * getProperty always returns that same instance, and each createTask call makes a new IOTask that
 * shares it.
 */
package com.dalveren.luban.module.io.business;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class IoTaskProvider implements TaskProvider {
    @NotNull
    public final TaskProperty property;

    public IoTaskProvider(boolean isEnable, CcmsApmConfig.IOMonitor ioMonitorConfig) {
        CcmsApmConfig.IOMonitor ioMonitor = ioMonitorConfig == null ? new CcmsApmConfig.IOMonitor() : ioMonitorConfig;
        this.property = new TaskProperty(
                "IO",
                1,
                ioMonitor,
                isEnable, false,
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
        return property;
    }

    @NotNull
    @Override
    public TaskRunnable createTask() {
        return new IOTask(this.property);
    }

}
