/*
 * Describes the second React Native crash task. It settles attribute sampling once from the
 * config's rate and creates RnCrash2Task instances that share the resulting TaskProperty.
 */
package com.dalveren.luban.module.rncrash2.business;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class RnCrash2TaskProvider implements TaskProvider {
    @NotNull
    public final TaskProperty task;

    public RnCrash2TaskProvider(boolean enabled, CcmsApmConfig.RnCrash2Monitor config) {
        if (config == null) {
            config = new CcmsApmConfig.RnCrash2Monitor();
        }
        // A rate of 150 gives true and a rate of -5 gives false. Only 1 to 99 reach the call, and
        // its result is compared against the rate.
        int sampleRate = config.getAttributeSampleRate();
        // Attribute reporting is sampled by percentage: always at 100 or more, never at 0 or less.
        boolean sample = sampleRate >= 100
                ? true
                : (sampleRate > 0 && com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper.a(100) < sampleRate);

        // The seventh argument is true here and false in every other provider in this set. The
        // last argument carries the sampling result.
        this.task = new TaskProperty(
                "RN_CRASH2",
                1,
                config,
                enabled,
                false,
                true,
                true,
                null,
                false,
                sample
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
        return new RnCrash2Task(task);
    }
}
