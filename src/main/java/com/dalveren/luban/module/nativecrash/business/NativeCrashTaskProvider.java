/*
 * Configures the NATIVE_CRASH task and picks which class runs it. The constructor reads the crash
 * attribute sample rate from the config, or from a default when config is null, and decides once
 * whether this instance is sampled. createTask then builds a task around that fixed property.
 */
package com.dalveren.luban.module.nativecrash.business;

import com.dalveren.app.apm.launch.LaunchHelper;
import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class NativeCrashTaskProvider implements TaskProvider {
    @NotNull
    public final TaskProperty property;

    public NativeCrashTaskProvider(boolean enable, CcmsApmConfig.BugsnagMonitor config) {
        // For a rate from 1 to 99 the flag is true only when SamplingHelper.a(100) returns less
        // than the rate. For example, with rate 30 a result of 12 gives true.
        int crashAttributeSampleRate = (config != null ? config :
                new CcmsApmConfig.BugsnagMonitor()).getCrashAttributeSampleRate();

        property = new TaskProperty(
                "NATIVE_CRASH",
                NativeCrashConfig.PRIORITY,
                config != null ? config : new CcmsApmConfig.BugsnagMonitor(),
                enable,
                false,
                false,
                true,
                null,
                // sample rate is a percentage: 100 or more always, 0 or less never
                crashAttributeSampleRate < 100 ?
                        (crashAttributeSampleRate <= 0 ? false
                                : com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper.a(100) < crashAttributeSampleRate) :
                        true,
                384
        );
    }

    @Override
    @NotNull
    public TaskRunnable createTask() {
        // The flag is read on every call, so tasks created after it changes use the other class.
        return LaunchHelper.useAlternativeNativeCrashTask ?
                new NativeCrashTask2(property) : new NativeCrashTask(property);
    }

    @Override
    @NotNull
    public TaskProperty getProperty() {
        return property;
    }
}
