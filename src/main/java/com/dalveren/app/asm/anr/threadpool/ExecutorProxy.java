/*
 * Routes a runnable to any Executor, deferring the hand-off to the holder's worker looper when
 * called on the main thread with the flag on. ExecutorProxyRunnable carries the runnable and
 * executor across the post and calls execute once it runs there. Every path catches Throwable from
 * the executor and reports it, so callers never see a rejection.
 */
package com.dalveren.app.asm.anr.threadpool;

import android.os.HandlerThread;
import android.os.Looper;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.monitor.trace.Tracer;

import java.util.concurrent.Executor;

public final class ExecutorProxy {
    public static void executeOn(Runnable runnable, Executor executor) {
        if (AsyncExecuteHolder.isMainThread() && AsyncExecuteHolder.isThreadPoolAsyncEnabled()) {
            try {
                // If the post throws, the executor is called directly on the current thread; the
                // non-main or disabled branch below makes the same direct call.
                AsyncExecuteHolder.workerHandler.post(new ExecutorProxyRunnable(runnable, executor));
            } catch (Throwable th) {
                th.getMessage();
                HandlerThread handlerThread = AsyncExecuteHolder.workerThread;
                try {
                    executor.execute(runnable);
                } catch (Throwable e) {
                    HandlerThread handlerThread2 = AsyncExecuteHolder.workerThread;
                    LuBanMgr.getNonFatalTracker().report(e);
                }
            }
        } else {
            try {
                executor.execute(runnable);
            } catch (Throwable e) {
                HandlerThread handlerThread = AsyncExecuteHolder.workerThread;
                LuBanMgr.getNonFatalTracker().report(e);
            }
        }
    }

    /**
     * The same submission under the name most callers use.
     */
    public static void execute(Runnable runnable, Executor executor) {
        executeOn(runnable, executor);
    }

    public static final class ExecutorProxyRunnable implements Runnable {
        public final Executor executor;
        public final Runnable runnable;

        public ExecutorProxyRunnable(Runnable runnable, Executor executor) {
            this.executor = executor;
            this.runnable = runnable;
        }

        @Override
        public final void run() {
            // When posted to the worker handler this runs on the worker looper, so tracing is
            // skipped; it is traced only if something runs it on the main looper. end is always
            // reached because the execute failure is caught above it.
            boolean onMainLooper = Looper.getMainLooper() == Looper.myLooper();
            if (onMainLooper) {
                Tracer.begin("run", "com/dalveren/app/asm/anr/threadpool/ExecutorProxy$ExecutorProxyRunnable",
                        "runnable");
            }
            Executor executor = this.executor;
            Runnable runnable = this.runnable;
            try {
                executor.execute(runnable);
            } catch (Throwable e) {
                HandlerThread handlerThread = AsyncExecuteHolder.workerThread;
                LuBanMgr.getNonFatalTracker().report(e);
            }
            if (onMainLooper) {
                Tracer.end("run", "com/dalveren/app/asm/anr/threadpool/ExecutorProxy$ExecutorProxyRunnable", "runnable");
            }
        }
    }
}
