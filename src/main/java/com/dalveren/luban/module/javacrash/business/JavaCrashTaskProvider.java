/*
 * Supplies the "JAVA_CRASH" task. The constructor builds one TaskProperty from the enable flag and
 * the BugsnagMonitor config, or from a default-constructed BugsnagMonitor when null. It settles
 * the sampling decision once, so that boolean stays fixed for the provider and for every
 * JavaCrashTask it creates.
 */
package com.dalveren.luban.module.javacrash.business;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.module.task.TaskProperty;
import com.dalveren.luban.module.task.TaskProvider;
import com.dalveren.luban.module.task.TaskRunnable;

import org.jetbrains.annotations.NotNull;

public final class JavaCrashTaskProvider implements TaskProvider {

    @NotNull
    public final TaskProperty property;

    public JavaCrashTaskProvider(boolean isEnable, CcmsApmConfig.BugsnagMonitor monitor) {
        CcmsApmConfig.BugsnagMonitor bugsnagMonitor = monitor == null ? new CcmsApmConfig.BugsnagMonitor() : monitor;
        // Reads the sample rate from the given monitor, or from a separate default instance when
        // it is null, so the default rate applies in that case.
        int sampleRate = (monitor != null ? monitor : new CcmsApmConfig.BugsnagMonitor()).getCrashAttributeSampleRate();
        // For example, a rate of 100 or 150 yields true and 0 or -5 yields false, while 30 yields
        // true only when SamplingHelper.a(100) returns less than 30.
        property = new TaskProperty(
                "JAVA_CRASH",
                2,
                bugsnagMonitor,
                isEnable,
                false,
                false,
                true,
                null,
                // 采样率 >= 100 必定命中, <= 0 必定不命中, 其余按随机数决定
                sampleRate >= 100 ? true
                        : sampleRate <= 0 ? false
                        : com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper.a(100) < sampleRate,
                384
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
        return new JavaCrashTask(this.property);
    }
}
