/*
 * Wraps the custom dashboard monitor config, or a default one when null, in a priority-1
 * TaskProperty built once. Each createTask call returns a new CustomDashboardTask bound to that
 * property.
 */
package com.dalveren.luban.module.custom.business.customdashboard;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class CustomDashboardTaskProvider implements TaskProvider {

    @NotNull
    public final TaskProperty property;

    public CustomDashboardTaskProvider(boolean isEnabled, CcmsApmConfig.CustomDashboardMonitor customDashboardMonitor) {
        // Same arguments as the custom event provider: fifth argument true and a constant true
        // last, so no sampling draw is made.
        property = new TaskProperty(
                "CUSTOM_DASHBOARD", 1, customDashboardMonitor != null ? customDashboardMonitor : new CcmsApmConfig.CustomDashboardMonitor(),
                isEnabled, true, true, false, null, false, true
        );
    }

    @NotNull
    @Override
    public TaskRunnable createTask() {
        return new CustomDashboardTask(property);
    }

    @NotNull
    @Override
    public TaskProperty getProperty() {
        return property;
    }
}
