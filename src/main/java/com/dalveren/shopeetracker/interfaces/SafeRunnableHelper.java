package com.dalveren.shopeetracker.interfaces;

import com.dalveren.shopeetracker.utils.Logger;

/**
 * Runs a SafeRunnable's work, logging what it throws.
 */
public final class SafeRunnableHelper {

    private SafeRunnableHelper() {}

    public static void runSafely(SafeRunnable runnable) {
        try {
            runnable.safeRun();
        } catch (Throwable e) {
            Logger.locallyLogException(e);
        }
    }
}
