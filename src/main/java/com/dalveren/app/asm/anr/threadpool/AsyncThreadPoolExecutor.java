/*
 * A ThreadPoolExecutor whose execute, when called on the main thread with the flag on, posts the
 * hand-off to the holder's worker looper instead of enqueuing at once, so the enqueue itself runs
 * on the worker thread. Both paths end in realExecute, which swallows and reports any failure from
 * the pool instead of throwing it to the caller. The four constructors pass straight through to
 * ThreadPoolExecutor.
 */
package com.dalveren.app.asm.anr.threadpool;

import android.os.HandlerThread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.dalveren.app.apm.LuBanMgr;

public class AsyncThreadPoolExecutor extends ThreadPoolExecutor {
    public AsyncThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    public AsyncThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    public AsyncThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    }

    public AsyncThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
        BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
        RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    /**
     * Calls super.execute so the main-thread check is not repeated. If the pool throws, for
     * example when its rejection handler rejects the task, a Future such as the FutureTask that
     * submit passes to execute is cancelled, so its get throws CancellationException instead of
     * waiting forever. The error is reported rather than rethrown.
     */
    private void realExecute(Runnable runnable) {
        try {
            super.execute(runnable);
        } catch (Throwable th) {
            HandlerThread handlerThread = AsyncExecuteHolder.workerThread;
            if (runnable instanceof Future) {
                ((Future<?>) runnable).cancel(false);
            }
            LuBanMgr.getNonFatalTracker().report(th);
        }
    }

    // Called on the main thread, the submission is handed off to the worker thread.
    @Override
    public void execute(Runnable runnable) {
        if (AsyncExecuteHolder.isMainThread() && AsyncExecuteHolder.isThreadPoolAsyncEnabled()) {
            try {
                // The lambda runs later on the worker looper, so the caller returns before the
                // task is enqueued and never sees a rejection. Posts from the main thread reach
                // the pool in posting order, but a call from another thread goes straight in and
                // may overtake them.
                AsyncExecuteHolder.workerHandler.post(() -> lambdaExecute(runnable));
            } catch (Throwable th) {
                th.getMessage();
                HandlerThread handlerThread = AsyncExecuteHolder.workerThread;
                // If posting throws, the task is enqueued right here on the main thread instead.
                realExecute(runnable);
            }
        } else {
            realExecute(runnable);
        }
    }

    private void lambdaExecute(Runnable runnable) {
        realExecute(runnable);
    }
}
