/*
 * Supplies the "KoomCellingTask". The constructor builds one TaskProperty whose config is only the
 * Celling section of the KoomMonitor. getProperty returns that instance, and each createTask call
 * wraps the shared property in a new KoomCellingTask.
 */
package com.dalveren.luban.module.koom.business.celling;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class KoomCellingTaskProvider implements TaskProvider {
    @NotNull
    public final TaskProperty property;

    public KoomCellingTaskProvider(boolean isEnable, CcmsApmConfig.KoomMonitor monitor) {
        CcmsApmConfig.KoomMonitor.Celling celling;
        // Falls back to the Celling section of a newly constructed default KoomMonitor when either
        // the monitor or its Celling section is null. The assignment inside the condition runs
        // only when monitor is non-null.
        if (monitor == null || (celling = monitor.getCelling()) == null) {
            celling = new CcmsApmConfig.KoomMonitor().getCelling();
        }
        property = new TaskProperty(
                "KoomCellingTask",
                1,
                celling,
                isEnable,
                false,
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
        return new KoomCellingTask(property);
    }
}
