package com.dalveren.app.util.strictmode;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.arch.network.NetworkConfig;

import unnamed.Invoker;

/**
 * The app's strict mode for interactors and processors. The static flag switches the checks on
 * (off in a release run); an instance watches one interactor: prepare counts runs that come in
 * bursts, start and finish time one run. Errors go to the network config's error hook unless they
 * are ignored crashes.
 */
public final class StrictModeConfig {
    public static boolean enabled = false;

    public final String name;
    public long startMillis = 0;
    public int runCount = 0;
    public long lastRunMillis = 0;

    public StrictModeConfig(String name) {
        this.name = name;
    }

    /**
     * No crash is ignored: every error is reported.
     */
    public static boolean isIgnoredCrash(Throwable e) {
        return false;
    }

    /**
     * An interactor's error: logged under strict mode, then reported like a processor's.
     */
    public static void handleError(Exception e) {
        if (enabled) {
            AppLogger.logError("InteractorStrictMode", e);
        }
        if (!isIgnoredCrash(e)) {
            NetworkConfig.INSTANCE.getOnError().invoke(e, "crash_from:Interactor");
        }
    }

    /**
     * Warns when the interactor keeps running at short intervals, as BaseProcessor does for
     * processors: gaps under 500 ms count, gaps over 2000 ms reset the count.
     */
    public final void prepare() {
        if (!enabled) {
            return;
        }
        long now = System.currentTimeMillis();
        if (lastRunMillis != 0L) {
            long elapsed = now - lastRunMillis;
            if (elapsed < 500L) {
                runCount++;
            } else if (elapsed > 2000L) {
                runCount = 0;
            }
            if (runCount >= 7) {
                runCount = 0;
                AppLogger.logWarning(name, new RuntimeException(
                        name + " has run multiple times in a short interval. You may want to check it."));
            }
        }
        lastRunMillis = now;
    }

    public final void start() {
        if (enabled) {
            startMillis = System.currentTimeMillis();
        }
    }

    /**
     * Warns when the run took over 600 ms, as SlowProcessorMonitor does for processors.
     */
    public final void finish() {
        if (!enabled) {
            return;
        }
        AppLogger.debug(Invoker.toStringBuilder("_INTERACTOR: ").append(name).toString());
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 600) {
            AppLogger.warn(name, new RuntimeException(name + " has a running time of " + elapsed + "ms."
                    + " You may want to optimize this."));
        }
    }
}
