/*
 * Provides one lazily created, process-wide executor for CPU work that runs tasks on a single
 * background thread. getExecutor builds it once under the class lock, using double-checked locking
 * on the volatile field, and picks a single-thread scheduled executor or a one-thread
 * ThreadPoolExecutor according to useSingleThread. Both kinds use SingleThreadFactory, which names
 * each thread after its creation time and may shrink its stack, reporting any failure there as
 * non-fatal.
 */
package com.dalveren.sz.cpu.executor;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CpuExecutors {
    public static volatile ExecutorService executor;
    public static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    public static final LinkedBlockingQueue workQueue = new LinkedBlockingQueue();
    public static boolean useSingleThread = true;

    public static final class SingleThreadFactory implements ThreadFactory {
        @Override
        public final Thread newThread(Runnable runnable) {
            long currentTimeMillis = System.currentTimeMillis();
            Thread thread = null;
            try {
                // The name carries the creation time in milliseconds; a time of 1234 gives
                // "SZ_CPU_SINGLE #ts-1234".
                thread = new Thread(runnable, "SZ_CPU_SINGLE #ts-" + currentTimeMillis);
            } catch (Throwable unused) {
            }
            try {
                if (StackSizeFix.isStackSizeFixNeeded()) {
                    StackSizeFix.reduceStackSize(thread);
                }
            } catch (Throwable th) {
                LuBanMgr.getNonFatalTracker().report(th);
            }
            return thread;
        }
    }

    public static ExecutorService getExecutor() {
        // The flag matters only until the first successful creation; after that, both branches
        // return the existing instance.
        if (useSingleThread) {
            if (executor == null) {
                synchronized (CpuExecutors.class) {
                    if (executor == null) {
                        executor = Executors.newSingleThreadScheduledExecutor(new SingleThreadFactory());
                    }
                }
            }
        } else if (executor == null) {
            synchronized (CpuExecutors.class) {
                if (executor == null) {
                    // Core and maximum sizes are both 1 and the queue is unbounded, so extra tasks
                    // wait in line instead of starting more threads.
                    executor = new ThreadPoolExecutor(1, 1, 30, keepAliveUnit, workQueue, new SingleThreadFactory(), new CpuRejectedExecutionHandler());
                }
            }
        }
        return executor;
    }
}
