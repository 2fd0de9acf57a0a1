package com.dalveren.app.asm.anr.threadpool;

import android.os.SystemClock;

import com.dalveren.app.apm.LuBanMgr;

/**
 * Watches the tasks a thread pool runs: each runs through runTask, which counts it and keeps how
 * long the last one took; a task's failure is reported as non-fatal, not rethrown.
 */
public final class ThreadPoolMonitor {

    public int taskCount;
    public long lastTaskDurationMs;

    public static void runTask(ThreadPoolMonitor pool, Runnable runnable) {
        if (runnable == null) {
            return;
        }
        long start = SystemClock.elapsedRealtime();
        try {
            runnable.run();
        } catch (Throwable e) {
            LuBanMgr.getNonFatalTracker().report(e);
        } finally {
            long duration = SystemClock.elapsedRealtime() - start;
            synchronized (pool) {
                pool.taskCount++;
                pool.lastTaskDurationMs = duration;
            }
        }
    }
}
