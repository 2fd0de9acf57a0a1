/*
 * Runs load tasks on one shared ThreadPoolExecutor that is created on first use. getExecutor
 * builds it once, using double-checked locking on the volatile field, from the size constants, the
 * bounded queue and the thread factory declared here. execute submits through it and, if that
 * throws, hands the task to ThreadPoolRunner.runOnWorker instead. Idle threads, core ones
 * included, end after 120 seconds, so the pool can shrink to zero and grow again.
 */
package com.dalveren.sz.loadtask.threadpool;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;
import com.dalveren.sz.loadtask.utils.LoadTaskLogger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LoadTaskThreadPool {

    /**
     * Sets the number of threads to keep in the pool, even
     * if they are idle, unless allowCoreThreadTimeOut isset
     */
    public static final int poolSize = Math.min(10, Math.max(4, Runtime.getRuntime().availableProcessors() * 2 + 1));

    // 线程存活时间
    public static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    // 阻塞队列
    public static final LinkedBlockingQueue workQueue = new LinkedBlockingQueue<>(128);

    public static volatile ThreadPoolExecutor executor;

    public static final class LoadTaskThreadFactory implements ThreadFactory {

        @Override
        public final Thread newThread(Runnable runnable) {
            long timeStamp = System.currentTimeMillis();
            LoadTaskLogger.logInfo("LoadTaskThreadPool", "TASK_LOAD: new thread -ts-" + timeStamp);
            Thread thread = null;
            // Two threads created in the same millisecond get the same name.
            final String name = "TASK_LOAD_THREAD #ts-" + timeStamp;
            try {
                thread = new Thread(runnable, name);
            } catch (Throwable e) {
                LoadTaskLogger.logError(null, "TASK_LOAD thread create error", e);
            }
            try {
                if (StackSizeFix.isStackSizeFixNeeded()) {
                    StackSizeFix.reduceStackSize(thread);
                }
            } catch (Throwable e) {
                LuBanMgr.getNonFatalTracker().report(e);
            }
            return thread;
        }
    }

    public static ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            synchronized ((LoadTaskThreadPool.class)) {
                if (executor == null) {
                    // With the queue full and 10 threads busy, DiscardOldestPolicy drops the
                    // longest-waiting task to admit the new one, without throwing.
                    executor = new ThreadPoolExecutor(poolSize, 10, 120, keepAliveUnit, workQueue,
                            new LoadTaskThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
                    // 空闲核心线程自身回收
                    executor.allowCoreThreadTimeOut(true);
                }
            }
        }
        return executor;
    }

    /**
     * Runs the task on the pool; if submitting fails, the task is handed to the fallback runner.
     */
    public static void execute(Runnable task) {
        try {
            // submit wraps the task in a Future, so an exception thrown by the task itself stays
            // in that Future and never reaches this catch.
            getExecutor().submit(task);
        } catch (Throwable e) {
            LoadTaskLogger.logError(null, "TASK_LOAD: executor submit error", e);
            ThreadPoolRunner.runOnWorker(task);
        }
    }
}
