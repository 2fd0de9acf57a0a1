package com.dalveren.app.asm.anr.threadpool;

/**
 * Runs background work on the app's worker pool, as ThreadPoolRunner.runOnWorker does.
 */
public final class ThreadPoolHelper {
    public static void execute(Runnable runnable) {
        ThreadPoolRunner.runOnWorker(runnable);
    }
}
