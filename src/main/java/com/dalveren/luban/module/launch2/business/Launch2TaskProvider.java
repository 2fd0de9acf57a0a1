/*
 * Supplies Launch2Task instances under a TaskProperty named "LAUNCH2", fixed at construction from
 * the enabled flag and the Launch2Monitor config.
 */
package com.dalveren.luban.module.launch2.business;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class Launch2TaskProvider implements TaskProvider {    @NotNull
    public final TaskProperty property;

    public Launch2TaskProvider(boolean enabled, CcmsApmConfig.Launch2Monitor launch2Monitor) {
        // A null config becomes a default Launch2Monitor; the numeric argument is 2, where LAUNCH
        // passes 1.
        property = new TaskProperty("LAUNCH2", 2,
                launch2Monitor == null ? new CcmsApmConfig.Launch2Monitor() : launch2Monitor, enabled, false, true, false, null, false, true);
    }

    @NotNull
    @Override
    public TaskRunnable createTask() {
        // The task handed out is a Launch2Task, built fresh on every call.
        return new Launch2Task(property);
    }

    @NotNull
    @Override
    public TaskProperty getProperty() {
        // Returns the same property instance on every call, which is also the one each created
        // task holds.
        return property;
    }

}
