/*
 * Wraps the application-exit monitor config in a priority-1 TaskProperty built once in the
 * constructor. Each createTask call returns a fresh ApplicationExitTask sharing that property.
 */
package com.dalveren.luban.module.applicationexit.business;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class ApplicationExitTaskProvider implements TaskProvider {

    public ApplicationExitTaskProvider(boolean isEnabled, CcmsApmConfig.ApplicationExitMonitor config) {
        // The last argument is a constant true here, so unlike the ANR and block providers no
        // sampling draw is made.
        this.property = new TaskProperty(
                "ApplicationExit", 1, config != null ? config : new CcmsApmConfig.BugsnagMonitor(),
                isEnabled, false, true, false, null, false, true
        );
    }

    @NotNull
    @Override
    public TaskRunnable createTask() {
        return new ApplicationExitTask(property);
    }

    @NotNull
    public final TaskProperty property;

    @NotNull
    @Override
    public TaskProperty getProperty() {
        return property;
    }
}
