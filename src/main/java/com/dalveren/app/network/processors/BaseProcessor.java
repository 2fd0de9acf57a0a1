/*
 * Base for packet processors: onPacket wraps each subclass processResponse call with strict-mode
 * timing, a burst check and error reporting. onData turns raw bytes into a string for
 * handleString. Subclasses override getType, which the constructor already calls to label the
 * monitor. They also override whichever of processResponse or handleString they need; both default
 * to doing nothing.
 */
package com.dalveren.app.network.processors;

import com.renvemex.network.app.support.NetworkDataRouter;
import com.renvemex.network.app.support.PacketHandler;
import com.renvemex.network.app.support.RawDataHandler;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.util.strictmode.SlowProcessorMonitor;
import com.dalveren.app.util.strictmode.StrictModeConfig;
import com.dalveren.arch.network.NetworkConfig;

import java.io.IOException;
import java.util.Locale;

public abstract class BaseProcessor implements PacketHandler, RawDataHandler {
    public final SlowProcessorMonitor strictMode;

    public BaseProcessor() {
        // getType runs before subclass fields are set, so it must return a constant; type 27 in
        // CommonAckProcessor gives the label "CMD:027 | CommonAckProcessor".
        this.strictMode = new SlowProcessorMonitor(
            String.format(Locale.ENGLISH, "CMD:%03d | ", getType()) + getClass().getSimpleName()
        );
    }

    @Deprecated
    @Override
    public final void onPacket(int cmd, byte[] data) {
        SlowProcessorMonitor monitor = this.strictMode;
        // Warn when the same processor keeps firing within short intervals
        if (StrictModeConfig.enabled) {
            long now = System.currentTimeMillis();
            long lastRunTime = monitor.lastElapsedMillis;
            // A zero time marks the first packet; only the time is stored then.
            if (lastRunTime == 0L) {
                monitor.lastElapsedMillis = now;
            } else {
                long elapsed = now - lastRunTime;
                // Gaps under 500 ms raise the count, gaps over 2000 ms reset it, and gaps in
                // between leave it unchanged. Eight packets 100 ms apart: the first stores the
                // time, the next seven raise the count to 7, which logs one warning and restarts
                // the count at 0.
                if (elapsed < 500L) {
                    monitor.runCount++;
                } else if (elapsed > 2000L) {
                    monitor.runCount = 0;
                }
                if (monitor.runCount >= 7) {
                    monitor.runCount = 0;
                    AppLogger.logWarning(monitor.processorName, new RuntimeException(
                            monitor.processorName + " has run multiple times in a short interval. You may want to check it."));
                }
                monitor.lastElapsedMillis = now;
            }
        }
        try {
            if (StrictModeConfig.enabled) {
                strictMode.startMillis = System.currentTimeMillis();
            }
            processResponse(cmd, data);
            // Reached only when processResponse returns normally.
            strictMode.countAndLog();
        } catch (Exception e) {
            AppLogger.error(e);
            if (StrictModeConfig.enabled) {
                AppLogger.logError("ProcessorStrictMode", e);
            }
            if (!StrictModeConfig.isIgnoredCrash(e)) {
                NetworkConfig.INSTANCE.getOnError().invoke(e, "crash_from:Processor");
            }
        }

    }

    @Override
    public final void onData(final byte[] data) {
        try {
            // Decodes with the platform default charset; any exception is logged, not rethrown.
            handleString(new String(data));
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    public void processResponse(int cmd, byte[] data) throws IOException {
    }

    public void handleString(String data) {
    }

    public final void ackRequest(String requestId) {
        NetworkDataRouter.getInstance().cancelByKey(requestId);
    }
}
