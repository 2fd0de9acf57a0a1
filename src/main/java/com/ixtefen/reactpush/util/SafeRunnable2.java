/*
 * Wraps a Runnable so that an Exception it throws is logged through PixelDensity.logger and
 * swallowed, while Errors still propagate. Tracer begin and end calls bracket the task only when
 * it runs on the main looper.
 */
package com.ixtefen.reactpush.util;

import android.os.Looper;

import com.ixtefen.reactpush.PixelDensity;
import com.dalveren.monitor.trace.Tracer;

public final class SafeRunnable2 implements Runnable {
    public final Runnable task;

    @Override
    public final void run() {
        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (onMainThread) {
            Tracer.begin("run", "com/ixtefen/reactpush/util/BGExecutor$2", "runnable");
        }
        try {
            task.run();
        } catch (Exception ignore) {
            PixelDensity.logger.error(ignore);
        }
        if (onMainThread) {
            Tracer.end("run", "com/ixtefen/reactpush/util/BGExecutor$2", "runnable");
        }
    }

    public SafeRunnable2(Runnable runnable) {
        task = runnable;
    }
}
