/*
 * Supplies KoomPortalListenerTask instances and their TaskProperty to the task framework; the
 * property is built once and shared by every task created.
 */
package com.dalveren.luban.module.koom.business.event;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class KoomPortalListener implements TaskProvider {

    @NotNull
    public final TaskProperty property;

    public KoomPortalListener(boolean enabled, CcmsApmConfig.KoomMonitor koomMonitorConfig) {
        // A null config is replaced by a default KoomMonitor, so the task never receives a null
        // config object.
        if (koomMonitorConfig == null) {
            koomMonitorConfig = new CcmsApmConfig.KoomMonitor();
        }
        property = new TaskProperty("KoomPortalListenerTask",
                1, koomMonitorConfig, enabled, false, false,
                false,
                null,
                false,
                true);
    }


    @NotNull
    @Override
    public TaskRunnable createTask() {
        // Each call builds a new task, and all of them hold this same property instance.
        return new KoomPortalListenerTask(property);
    }

    @NotNull
    @Override
    public TaskProperty getProperty() {
        return property;
    }

}
