/*
 * Provides a shared, fixed-size thread pool for I/O work and a helper that submits a task to it.
 * Each pool thread gets a numbered name, reports its uncaught exceptions, and may have its stack
 * size reduced when StackSizeFix calls for it.
 */
package com.dalveren.leego.dre.base.util;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolProxy;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class IOThreadUtil {

    /**
     * Core and maximum sizes are equal, at twice the CPU count capped at 10 (4 cores gives 8
     * threads, 8 cores gives 10). Because the queue is unbounded, extra tasks wait in the queue
     * rather than adding threads, and the 1000 ms keep-alive never removes a core thread.
     */
    public static final ThreadPoolExecutor ioPool = new ThreadPoolExecutor(
            Math.min(Runtime.getRuntime().availableProcessors() * 2, 10),
            Math.min(Runtime.getRuntime().availableProcessors() * 2, 10),
            1000, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(),
            new ThreadFactory() {
                // Numbers threads from 0 in creation order, giving names such as DRE_IO_POOL-0 and
                // DRE_IO_POOL-1.
                private final AtomicInteger mThreadId = new AtomicInteger(0);

                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable,
                            "DRE_IO_POOL-" + mThreadId.getAndIncrement());
                    // Wraps the Throwable in a new Exception so that the reporter receives an
                    // Exception type.
                    thread.setUncaughtExceptionHandler((t, e) ->
                            ExceptionReporter.INSTANCE.report(new Exception(e)));
                    // A failure while reducing the stack size is reported as non-fatal, and the
                    // thread is still returned with its default stack.
                    try {
                        if (StackSizeFix.isStackSizeFixNeeded()) {
                            StackSizeFix.reduceStackSize(thread);
                        }
                    } catch (Throwable throwable) {
                        LuBanMgr.getNonFatalTracker().report(throwable);
                    }
                    return thread;
                }
            });

    public static void runOnPoolThread(Runnable runnable) {
        ThreadPoolProxy.executeOn(runnable, ioPool);
    }
}
