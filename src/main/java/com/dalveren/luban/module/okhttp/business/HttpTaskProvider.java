/*
 * Describes the HTTP monitoring task with a NetworkMonitor config and creates NetworkTask
 * instances that share that one TaskProperty.
 */
package com.dalveren.luban.module.okhttp.business;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class HttpTaskProvider implements TaskProvider {
    @NotNull
    public final TaskProperty task;

    public HttpTaskProvider(boolean enabled, CcmsApmConfig.NetworkMonitor config) {
        // A null config is replaced by a default NetworkMonitor, so TaskProperty always receives a
        // config object.
        if (config == null) {
            config = new CcmsApmConfig.NetworkMonitor();
        }
        // The fifth argument is true here, while the other providers in this package set pass
        // false. The last argument is fixed at true, with no sampling.
        this.task = new TaskProperty(
                "HTTP",
                1,
                config,
                enabled,
                true,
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
        return new NetworkTask(task);
    }
}
