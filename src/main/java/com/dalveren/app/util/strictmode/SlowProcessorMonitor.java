/*
 * When strict mode is enabled, logs each processor call and warns if the time since startMillis
 * exceeds 600 ms.
 */
package com.dalveren.app.util.strictmode;

import com.ixtefen.android.appkit.logging.AppLogger;

import unnamed.Invoker;

public final class SlowProcessorMonitor {
    public final String processorName;
    public long startMillis = 0;
    public int runCount = 0;
    public long lastElapsedMillis = 0;

    public SlowProcessorMonitor(String processorName) {
        this.processorName = processorName;
    }

    public final void countAndLog() {
        if (!StrictModeConfig.enabled) {
            return;
        }
        AppLogger.debug(Invoker.toStringBuilder("_PROCESSOR: ").append(processorName).toString());
        long elapsed = System.currentTimeMillis() - startMillis;
        // The RuntimeException is only logged, not thrown, so its stack trace records the caller.
        if (elapsed > 600) {
            AppLogger.warn(processorName, new RuntimeException(processorName + " has a running time of " + elapsed + "ms." + " You may want to optimize this."));
        }
    }
}
