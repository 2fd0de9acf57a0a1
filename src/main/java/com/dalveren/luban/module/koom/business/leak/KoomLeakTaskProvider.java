/*
 * Builds the TaskProperty for the KOOM leak task from only the Leak section of the monitor config,
 * then hands out KoomLeakTask instances bound to it.
 */
package com.dalveren.luban.module.koom.business.leak;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class KoomLeakTaskProvider implements TaskProvider {

    @NotNull
    public final TaskProperty property;

    public KoomLeakTaskProvider(boolean enabled, CcmsApmConfig.KoomMonitor koomMonitorConfig) {
        // Both a null monitor and a monitor whose getLeak() returns null fall through to the Leak
        // section of a default KoomMonitor.
        CcmsApmConfig.KoomMonitor.Leak leakConfig = koomMonitorConfig == null ? null : koomMonitorConfig.getLeak();
        if (leakConfig == null) {
            leakConfig = new CcmsApmConfig.KoomMonitor().getLeak();
        }
        // Unlike the two KOOM listener providers, the sixth argument here is true rather than
        // false.
        property = new TaskProperty("KoomLeakTask",
                1, leakConfig, enabled, false, true,
                false,
                null,
                false,
                true);
    }


    @NotNull
    @Override
    public TaskRunnable createTask() {
        return new KoomLeakTask(property);
    }

    @NotNull
    @Override
    public TaskProperty getProperty() {
        return property;
    }

}
