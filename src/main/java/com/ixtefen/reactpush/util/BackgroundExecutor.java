/*
 * Runs background work on one shared single-thread scheduled executor whose thread comes from
 * BgThreadFactory. execute wraps each task so that an Exception is logged through
 * PixelDensity.logger instead of escaping. It then hands the wrapper and the executor to
 * ExecutorProxy.executeOn.
 */
package com.ixtefen.reactpush.util;

import android.os.Looper;

import com.ixtefen.reactpush.PixelDensity;
import com.dalveren.monitor.trace.Tracer;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class BackgroundExecutor
{
    /**
     * The executor has a single thread, so tasks that run on it run one at a time.
     */
    public static ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new BgThreadFactory());

    public static void execute(final Runnable runnable) {
        com.dalveren.app.asm.anr.threadpool.ExecutorProxy.executeOn(new Runnable() {
            @Override
            public final void run() {
                // The Tracer calls happen only when the wrapper runs on the main looper, and
                // Errors are not caught.
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    Tracer.begin("run", "com/ixtefen/reactpush/util/BGExecutor$1", "runnable");
                }
                try {
                    runnable.run();
                } catch (Exception ignore) {
                    PixelDensity.logger.error(ignore);
                }
                if (onMainThread) {
                    Tracer.end("run", "com/ixtefen/reactpush/util/BGExecutor$1", "runnable");
                }
            }
        }, executor);
    }
}
