/*
 * Builds one task description for non-fatal error monitoring and gives out tasks that share it.
 * The constructor fills in a missing Bugsnag config and settles attribute sampling once. It stores
 * the result in a final TaskProperty. getProperty returns that same object, and each createTask
 * call wraps it in a new NonFatalTask.
 */
package com.dalveren.luban.module.nonfatal.business;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class NonFatalTaskProvider implements TaskProvider {

    @NotNull
    public final TaskProperty task;

    public NonFatalTaskProvider(boolean enabled, CcmsApmConfig.BugsnagMonitor bugsnagMonitor) {
        TaskProperty nonFatalTaskProperty;
        // A null config becomes a default BugsnagMonitor, so the sample-rate read below never runs
        // on null.
        if (bugsnagMonitor == null) {
            bugsnagMonitor = new CcmsApmConfig.BugsnagMonitor();
        }
        int nonFatalAttributeSampleRate = bugsnagMonitor.getNonFatalAttributeSampleRate();
        // Attribute reporting is sampled by percentage: always at 100 or more, never at 0 or less.
        boolean attributeSampled = false;
        if (nonFatalAttributeSampleRate >= 100) {
            attributeSampled = true;
        } else {
            if (nonFatalAttributeSampleRate > 0) {
                // Only rates from 1 to 99 reach this call. With a rate of 30, the flag is true
                // only when SamplingHelper.a(100) returns less than 30. The draw happens once per
                // provider, so every task it creates shares the outcome.
                attributeSampled = com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper.a(100) < nonFatalAttributeSampleRate;
            }
        }
        nonFatalTaskProperty = new TaskProperty(
                "NON_FATAL",
                1,
                bugsnagMonitor,
                enabled,
                false,
                true,
                false,
                null,
                false,
                attributeSampled
        );
        this.task = nonFatalTaskProperty;
    }

    @NotNull
    @Override
    public TaskProperty getProperty() {
        return this.task;
    }

    @NotNull
    @Override
    public TaskRunnable createTask() {
        return new NonFatalTask(this.task);
    }

}
