/*
 * Supplies LcpTask instances under a TaskProperty named "LCP", the only provider in this module
 * set that passes a list of names, "FullLoad" and "PAGE_EXIT", instead of null.
 */
package com.dalveren.luban.module.lcp.business;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class LcpTaskProvider implements TaskProvider {

    @NotNull
    public final TaskProperty property;

    public LcpTaskProvider(boolean enabled, CcmsApmConfig.LcpMonitor lcpMonitor, boolean enableNewSdk, int sdkLcpGrayScale) {
        List l = CollectionsKt.listOf(new String[]{"FullLoad", "PAGE_EXIT"});
        // A null lcpMonitor becomes a default LcpMonitor; the list built above goes into the
        // eighth argument slot.
        property = new TaskProperty("LCP", 2,
                lcpMonitor == null ?
                        new CcmsApmConfig.LcpMonitor() : lcpMonitor, enabled, false, true, false, l, false, true);
    }


    @NotNull
    @Override
    public TaskRunnable createTask() {
        // Each task receives the shared property plus the literals false and 0.
        return new LcpTask(property, false, 0);
    }

    @NotNull
    @Override
    public TaskProperty getProperty() {
        return property;
    }
}
