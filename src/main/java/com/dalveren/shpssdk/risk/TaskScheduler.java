/*
 * Schedules a Runnable, optionally after a delay, through one of two thread pool libraries and
 * reports only whether handing it over succeeded. A lazily created singleton records once, at
 * construction, whether the TaskExecutor library can be reached. postDelayed then prefers the pool
 * type from the other TaskScheduler class, falls back to the CPU pool of TaskExecutor when that
 * type is null and the library is reachable, and otherwise uses PoolType.MAIN.
 */
package com.dalveren.shpssdk.risk;

import com.dalveren.shpssdk.task.PoolType;
import com.dalveren.threadpool.TaskExecutor;

import java.util.concurrent.TimeUnit;

public class TaskScheduler {

    private static volatile TaskScheduler instance;

    /**
     * Set once in the constructor and never changed afterward.
     */
    private boolean available;

    private TaskScheduler() {
        // Probes whether the thread pool library can be loaded
        try {
            // Reading the holder forces the class to load; any Throwable, such as a missing class,
            // marks the library unavailable.
            TaskExecutor executor = TaskExecutor.Holder.instance;
            available = true;
        } catch (Throwable t) {
            available = false;
        }
    }

    /**
     * Double-checked locking on the volatile field keeps a single instance even when first calls
     * race.
     */
    public static TaskScheduler getInstance() {
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false for a null task or when scheduling throws; true means the task was handed
     * over, not that it ran. Negative delays are clamped, so -50 schedules at 0 ms.
     */
    public static boolean postDelayed(Runnable task, long delay) {
        if (task == null) {
            return false;
        }
        try {
            PoolType mainThreadType = com.dalveren.shpssdk.task.TaskScheduler.getInstance().getMainThreadType();
            if (mainThreadType != null) {
                com.dalveren.shpssdk.task.TaskScheduler.getInstance().executeDelayed(mainThreadType, () -> {
                    task.run();
                    return null;
                }, Math.max(delay, 0), 0, TimeUnit.MILLISECONDS);
            } else if (TaskScheduler.getInstance().available) {
                // The extra argument 5 is passed only on this path; each wrapper returns null
                // because the pools take a value-returning task.
                TaskExecutor.Holder.instance.dispatch(com.dalveren.threadpool.PoolType.CPU, () -> {
                    task.run();
                    return null;
                }, 5, Math.max(delay, 0), 0, TimeUnit.MILLISECONDS, null);
            } else {
                com.dalveren.shpssdk.task.TaskScheduler.getInstance().executeDelayed(PoolType.MAIN, () -> {
                    task.run();
                    return null;
                }, Math.max(delay, 0), 0, TimeUnit.MILLISECONDS);
            }
            return true;
        } catch (Throwable e) {
            LogUtils2.logErrorThrowable(e);
        }
        return false;
    }

    public static boolean post(Runnable task) {
        // Immediate post through the same pool choice as postDelayed.
        return postDelayed(task, 0);
    }
}
