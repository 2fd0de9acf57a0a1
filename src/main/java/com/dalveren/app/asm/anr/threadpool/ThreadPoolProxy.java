/*
 * Applies the same deferral as ExecutorProxy, typed for ThreadPoolExecutor. On the main thread
 * with the flag on, executeOn posts a ThreadPoolProxyRunnable to the holder's worker looper, which
 * calls execute there; otherwise, or if posting throws, execute is called on the spot. Failures
 * from the pool are reported and never rethrown, and the generic execute overload hands plain
 * Executors to ExecutorProxy.
 */
package com.dalveren.app.asm.anr.threadpool;

import android.os.HandlerThread;
import android.os.Looper;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.monitor.trace.Tracer;

import java.util.concurrent.ThreadPoolExecutor;

public final class ThreadPoolProxy {
    /**
     * Submits runnable to any executor (a pool, an ExecutorService, a plain Executor) the way
     * executeOn does, deferred to the worker thread under the same conditions.
     */
    public static void execute(Runnable runnable, java.util.concurrent.Executor executor) {
        ExecutorProxy.executeOn(runnable, executor);
    }

    /**
     * If the pool is an AsyncThreadPoolExecutor, the call made from the worker thread reaches its
     * execute off the main thread, so it enqueues directly without posting a second time.
     */
    public static void executeOn(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        if (AsyncExecuteHolder.isMainThread() && AsyncExecuteHolder.isThreadPoolAsyncEnabled()) {
            try {
                AsyncExecuteHolder.workerHandler.post(new ThreadPoolProxyRunnable(runnable, threadPoolExecutor));
            } catch (Throwable th) {
                th.getMessage();
                HandlerThread handlerThread = AsyncExecuteHolder.workerThread;
                try {
                    // Reached only when posting to the worker handler threw; the pool is then
                    // called from the main thread.
                    threadPoolExecutor.execute(runnable);
                } catch (Throwable e) {
                    HandlerThread handlerThread2 = AsyncExecuteHolder.workerThread;
                    LuBanMgr.getNonFatalTracker().report(e);
                }
            }
        } else {
            try {
                threadPoolExecutor.execute(runnable);
            } catch (Throwable e) {
                HandlerThread handlerThread = AsyncExecuteHolder.workerThread;
                LuBanMgr.getNonFatalTracker().report(e);
            }
        }
    }

    public static final class ThreadPoolProxyRunnable implements Runnable {
        public final ThreadPoolExecutor executor;
        public final Runnable runnable;

        public ThreadPoolProxyRunnable(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            this.executor = threadPoolExecutor;
            this.runnable = runnable;
        }

        @Override
        public final void run() {
            // Tracing brackets the execute only when this runs on the main looper, which is not so
            // when it was posted to the worker handler. end is always reached because the catch
            // covers every Throwable.
            boolean onMainLooper = Looper.getMainLooper() == Looper.myLooper();
            if (onMainLooper) {
                Tracer.begin("run", "com/dalveren/app/asm/anr/threadpool/ThreadPoolProxy$ThreadPoolProxyRunnable",
                        "runnable");
            }
            ThreadPoolExecutor threadPoolExecutor = this.executor;
            Runnable runnable = this.runnable;
            try {
                threadPoolExecutor.execute(runnable);
            } catch (Throwable e) {
                HandlerThread handlerThread = AsyncExecuteHolder.workerThread;
                LuBanMgr.getNonFatalTracker().report(e);
            }
            if (onMainLooper) {
                Tracer.end("run", "com/dalveren/app/asm/anr/threadpool/ThreadPoolProxy$ThreadPoolProxyRunnable",
                        "runnable");
            }
        }
    }
}
