/*
 * Supplies the task module with a frame-graph task. The constructor builds one TaskProperty, and
 * createTask hands that same instance to every FrameGraphTask it makes, so all tasks and
 * getProperty share it.
 */
package com.dalveren.luban.module.framegraph.business;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class FrameGraphTaskProvider implements TaskProvider {

    @NotNull
    public final TaskProperty task;

    public FrameGraphTaskProvider(boolean relatedModuleEnable,
            CcmsApmConfig.FastProfileMonitor checkPointMonitor) {
        // A null monitor is replaced by a default-constructed FastProfileMonitor, so the property
        // never holds a null config. The name, the 2 and the final false are fixed; only the
        // enable flag and the monitor vary.
        task = new TaskProperty(
                "FRAME_GRAPH",
                2,
                checkPointMonitor == null ? new CcmsApmConfig.FastProfileMonitor() : checkPointMonitor,
                relatedModuleEnable, false);
    }

    @Override
    @NotNull
    public final TaskRunnable createTask() {
        return new FrameGraphTask(task);
    }

    @NotNull
    @Override
    public final TaskProperty getProperty() {
        return task;
    }
}
