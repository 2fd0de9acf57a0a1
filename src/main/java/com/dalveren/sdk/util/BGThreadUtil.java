/*
 * Runs tasks on one shared single-thread scheduled executor, either at once through ExecutorProxy
 * or after a delay in milliseconds. Each task is wrapped so that an Exception it throws is
 * swallowed. When the wrapper runs on the main thread, Tracer begin and end calls bracket the
 * task.
 */
package com.dalveren.sdk.util;

import android.os.Looper;

import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.monitor.trace.Tracer;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class BGThreadUtil {

    /**
     * With one worker thread, a slow task holds back every task queued behind it.
     */
    public static ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public static void runInBackground(Runnable runnable) {
        ExecutorProxy.executeOn(execute(runnable, "com/dalveren/sdk/util/BGThreadUtil$1"), executor);
    }

    public static void runInBackgroundDelayed(Runnable runnable, long delay) {
        executor.schedule(execute(runnable, "com/dalveren/sdk/util/BGThreadUtil$2"), delay, TimeUnit.MILLISECONDS);
    }

    private static Runnable execute(final Runnable runnable, final String traceClass) {
        return new Runnable() {
            @Override
            public void run() {
                // Method tracing is only recorded on the main thread.
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    Tracer.begin("run", traceClass, "runnable");
                }
                try {
                    runnable.run();
                } catch (Exception exception) {
                    // failures of background tasks are ignored
                }
                // Reached even when the task throws an Exception, since that is caught above, so
                // begin and end stay paired; an Error skips it.
                if (onMainThread) {
                    Tracer.end("run", traceClass, "runnable");
                }
            }
        };
    }
}
