package com.dalveren.shopeetracker.interfaces;

/**
 * Wraps plain tasks so that what they throw is logged instead of killing the worker thread.
 */
public final class SafeRunnableUtils {

    private SafeRunnableUtils() {}

    public static SafeRunnable safeRun(Runnable runnable) {
        return runnable::run;
    }
}
