/*
 * Hands a runnable to the androidannotations BackgroundExecutor with a delay of 0, first hopping
 * to the holder's worker looper when called on the main thread with the flag on. Failures of the
 * direct call are reported, not thrown.
 */
package com.dalveren.app.asm.anr.threadpool;

import android.os.HandlerThread;

import com.appsflyer.internal.g;
import com.dalveren.app.apm.LuBanMgr;

public final class ThreadPoolRunner {
    // Called on the main thread, the submission is handed off to the worker thread.
    public static void runOnWorker(Runnable runnable) {
        if (AsyncExecuteHolder.isMainThread() && AsyncExecuteHolder.isThreadPoolAsyncEnabled()) {
            try {
                // The runnable is wrapped in g with the argument 3 before the post; if posting
                // throws, the same direct BackgroundExecutor call is made here on the main thread.
                AsyncExecuteHolder.workerHandler.post(new g(runnable, 3));
            } catch (Throwable th) {
                th.getMessage();
                HandlerThread handlerThread = AsyncExecuteHolder.workerThread;
                try {
                    org.androidannotations.api.BackgroundExecutor.execute(runnable, 0L);
                } catch (Throwable e) {
                    HandlerThread handlerThread2 = AsyncExecuteHolder.workerThread;
                    LuBanMgr.getNonFatalTracker().report(e);
                }
            }
        } else {
            try {
                org.androidannotations.api.BackgroundExecutor.execute(runnable, 0L);
            } catch (Throwable e) {
                HandlerThread handlerThread = AsyncExecuteHolder.workerThread;
                LuBanMgr.getNonFatalTracker().report(e);
            }
        }
    }
}
