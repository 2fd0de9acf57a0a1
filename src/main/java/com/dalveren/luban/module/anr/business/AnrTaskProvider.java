/*
 * Builds the ANR task property once from the Bugsnag monitor config and hands out a new ANR task
 * bound to that same property on each createTask call.
 */
package com.dalveren.luban.module.anr.business;

import com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper;
import com.dalveren.app.apm.launch.LaunchHelper;
import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class AnrTaskProvider implements TaskProvider {

    @NotNull
    public final TaskProperty property;

    /**
     * A null config falls back to a default BugsnagMonitor, and the attribute flag is fixed once
     * per provider. For example, a rate of 30 sets it only when SamplingHelper.a(100) returns less
     * than 30.
     */
    public AnrTaskProvider(boolean isEnabled, CcmsApmConfig.BugsnagMonitor config) {
        int sampleRate;
        // attributes are always collected at a rate of 100 or more, never at 0 or less, otherwise sampled
        property = new TaskProperty(
                "ANR", AnrConstants.priority, config == null ? new CcmsApmConfig.BugsnagMonitor() : config,
                isEnabled, false, true, true, null, false,
                (sampleRate = (config != null ? config : new CcmsApmConfig.BugsnagMonitor()).getAnrAttributeSampleRate()) < 100
                        ? sampleRate <= 0 ? false : SamplingHelper.a(100) < sampleRate : true
        );
    }

    @NotNull
    @Override
    public TaskRunnable createTask() {
        // The flag is read on every call, so later tasks follow a changed value. Both task types
        // receive the shared property object.
        return (LaunchHelper.useAnrTask2
                ? new BaseAnrTask(property)
                : new AnrTask(property));
    }

    @NotNull
    @Override
    public TaskProperty getProperty() {
        return property;
    }
}
