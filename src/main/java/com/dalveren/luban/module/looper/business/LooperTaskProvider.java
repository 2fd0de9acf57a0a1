/*
 * Supplies LooperTask instances under a TaskProperty named "LOOPER", fixed at construction.
 */
package com.dalveren.luban.module.looper.business;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class LooperTaskProvider implements TaskProvider {

    @NotNull
    public final TaskProperty property;

    public LooperTaskProvider(boolean enabled, CcmsApmConfig.LooperMonitor config) {
        // A null LooperMonitor becomes a default one; the caller's enabled flag is passed through
        // unchanged.
        property = new TaskProperty("LOOPER", 2,
                config != null ? config : new CcmsApmConfig.LooperMonitor(), enabled, false, true, false, null, false, true);
    }

    @NotNull
    @Override
    public TaskRunnable createTask() {
        // Every created task shares this one property instance.
        return new LooperTask(property);
    }

    @NotNull
    @Override
    public TaskProperty getProperty() {
        return property;
    }

}
