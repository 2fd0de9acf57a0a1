package com.dalveren.shopeetracker.interfaces;

/**
 * Wraps a task for the tracker's executors so that what it throws is logged, not raised.
 */
public final class TaskWrapper {

    private TaskWrapper() {}

    public static Runnable wrap(final Runnable runnable) {
        return new SafeRunnable() {
            @Override
            public void safeRun() {
                runnable.run();
            }
        };
    }
}
