/*
 * Immutable cleanup settings: a threshold ratio, a size limit, a cleanup target, an auto-cleanup
 * flag and a callback that takes DiskManagerData. The constructor stores each argument without any
 * checks.
 */
package com.dalveren.diskusagemanager.config;

import com.dalveren.diskusagemanager.data.DiskManagerData;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CleanUpConfig {
    public final boolean autoCleanUp;
    public final long cleanUpIntervalMillis;
    public final long cleanUpTarget;
    public final Function1<DiskManagerData, Unit> onCleanUp;
    public final long sizeLimit;
    public final double thresholdRatio;

    public CleanUpConfig(double thresholdRatio, long sizeLimit, long cleanUpTarget, boolean autoCleanUp, Function1<DiskManagerData, Unit> onCleanUp) {
        this.thresholdRatio = thresholdRatio;
        this.sizeLimit = sizeLimit;
        this.cleanUpTarget = cleanUpTarget;
        this.autoCleanUp = autoCleanUp;
        this.onCleanUp = onCleanUp;
        // Fixed at 24 hours, which is 86,400,000 ms, whatever the arguments.
        this.cleanUpIntervalMillis = TimeUnit.MILLISECONDS.convert(24L, TimeUnit.HOURS);
    }
}
