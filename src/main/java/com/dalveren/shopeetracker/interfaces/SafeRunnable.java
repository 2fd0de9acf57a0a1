package com.dalveren.shopeetracker.interfaces;

/**
 * A task whose failure is logged instead of killing the tracker's worker thread: the work goes in
 * safeRun(), run() calls it through SafeRunnableHelper.
 */
public interface SafeRunnable extends Runnable {

    void safeRun();

    @Override
    default void run() {
        SafeRunnableHelper.runSafely(this);
    }
}
