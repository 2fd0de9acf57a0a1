/*
 * Describes the page-loading monitoring task. Each PageLoadingTask it creates shares one
 * TaskProperty and the cold-start flag given at construction.
 */
package com.dalveren.luban.module.pageloading.business;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class PageLoadingTaskProvider implements TaskProvider {

    @NotNull
    public final TaskProperty task;

    /**
     * Fixed when the provider is built and passed unchanged to every task from createTask.
     */
    public final boolean isColdStart;

    public PageLoadingTaskProvider(boolean enabled, boolean isColdStart, CcmsApmConfig.PageMonitor pageMonitor) {
        TaskProperty pageLoadingTaskProperty;
        this.isColdStart = isColdStart;
        // A null PageMonitor is replaced by a default instance, so the property always holds a
        // config.
        if (pageMonitor == null) {
            pageMonitor = new CcmsApmConfig.PageMonitor();
        }
        // The last argument is fixed at true, with no per-provider sampling.
        pageLoadingTaskProperty = new TaskProperty(
                "PAGE_LOADING",
                1,
                pageMonitor,
                enabled,
                false,
                true,
                false,
                null,
                false,
                true
        );
        this.task = pageLoadingTaskProperty;
    }

    @NotNull
    @Override
    public TaskProperty getProperty() {
        return this.task;
    }

    @NotNull
    @Override
    public TaskRunnable createTask() {
        return new PageLoadingTask(this.task, this.isColdStart);
    }

}
