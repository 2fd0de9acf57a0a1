/*
 * Despite its name, this class acts as the task provider for denominator reports. It wraps the
 * config, or a default one when null, in a priority-1 TaskProperty built once, and each createTask
 * returns a new DenominatorReportRunnable sharing that property.
 */
package com.dalveren.luban.module.denominatorreport.business;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class DenominatorReportTask implements TaskProvider {

    @NotNull
    public final TaskProperty property;

    public DenominatorReportTask(boolean isEnabled, CcmsApmConfig.DenominatorReportMonitor config) {
        // The last argument is a constant true, so no sampling draw is made, unlike the ANR and
        // block providers.
        property = new TaskProperty(
                "DENOMINATOR_REPORT", 1, config != null ? config : new CcmsApmConfig.DenominatorReportMonitor(),
                isEnabled, false, true, false, null, false, true
        );
    }

    @NotNull
    @Override
    public TaskRunnable createTask() {
        return new DenominatorReportRunnable(property);
    }

    @NotNull
    @Override
    public TaskProperty getProperty() {
        return property;
    }
}
