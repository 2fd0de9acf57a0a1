/*
 * Supplies the "JS_FRAME_GRAPH" task. The constructor builds one TaskProperty from the enable flag
 * and the JSProfileMonitor config, and substitutes a default-constructed JSProfileMonitor for
 * null. getProperty returns that single instance, and every createTask call wraps it in a new
 * JSFrameGraphTask.
 */
package com.dalveren.luban.module.jsframegraph.business;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class JsFrameGraphTaskProvider implements TaskProvider {

    @NotNull
    public final TaskProperty property;

    public JsFrameGraphTaskProvider(boolean isEnable, CcmsApmConfig.JSProfileMonitor monitor) {
        CcmsApmConfig.JSProfileMonitor jsProfileMonitor = monitor == null ? new CcmsApmConfig.JSProfileMonitor() : monitor;
        // "RN_BLOCK" is passed as a one-element read-only list, where the IO, Java-crash and Koom
        // celling providers pass null.
        property = new TaskProperty(
                "JS_FRAME_GRAPH",
                2, jsProfileMonitor,
                    isEnable,
                false,
                true,
                false,
                CollectionsKt.listOf("RN_BLOCK"),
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
        return new JSFrameGraphTask(this.property);
    }

}
