/*
 * Supplies LiteWindowTask instances under a TaskProperty named "LITE_WINDOW", built once from the
 * lite-window config.
 */
package com.dalveren.luban.module.litewindow.business;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class LiteWindowTaskProvider implements TaskProvider {

    @NotNull
    public final TaskProperty property;

    public LiteWindowTaskProvider(CcmsApmConfig.LiteWindow liteWindow) {
        // Takes no enabled flag: the enabled slot is always true, and a null config becomes a
        // default LiteWindow.
        property = new TaskProperty("LITE_WINDOW", 2,
                liteWindow == null ? new CcmsApmConfig.LiteWindow() : liteWindow, true, false, true, false, null, false, true);
    }

    @NotNull
    @Override
    public TaskRunnable createTask() {
        // A new task on each call, sharing this provider's property.
        return new LiteWindowTask(property);
    }

    @NotNull
    @Override
    public TaskProperty getProperty() {
        return property;
    }

}
