/*
 * Describes the page-exit monitoring task and creates PageExitTask instances that all share the
 * single TaskProperty built in the constructor.
 */
package com.dalveren.luban.module.pageexit.business;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class PageExitTaskProvider implements TaskProvider {
    @NotNull
    public final TaskProperty task;

    public PageExitTaskProvider(boolean enabled, CcmsApmConfig.PageExitMonitor config) {
        // A null config is replaced by a default PageExitMonitor before it is stored in the
        // property.
        if (config == null) {
            config = new CcmsApmConfig.PageExitMonitor();
        }
        // The last argument is fixed at true, so this task does no attribute sampling, unlike the
        // non-fatal and RN_CRASH2 providers.
        this.task = new TaskProperty(
                "PAGE_EXIT",
                1,
                config,
                enabled,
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
        return task;
    }

    @NotNull
    @Override
    public TaskRunnable createTask() {
        return new PageExitTask(task);
    }
}
