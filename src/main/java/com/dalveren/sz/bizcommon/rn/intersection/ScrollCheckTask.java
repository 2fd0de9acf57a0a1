/*
 * Runnable posted by ScrollableViewObserver.scheduleCheck that runs one full check of every child
 * using the mode stored in lastMode. It does not reschedule itself, so each delayed pass needs its
 * own scheduleCheck call.
 */
package com.dalveren.sz.bizcommon.rn.intersection;

import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;

public final class ScrollCheckTask implements Runnable {
    public final ScrollableViewObserver observer;

    public ScrollCheckTask(ScrollableViewObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void run() {
        // tracing is only recorded when running on the main thread
        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (onMainThread) {
            Tracer.begin("run", "com/dalveren/sz/bizcommon/rn/intersection/ScrollableViewObserver$1", "runnable");
        }
        // Passing null means all registered children.
        observer.checkIntersection(null, observer.lastMode);
        if (onMainThread) {
            Tracer.end("run", "com/dalveren/sz/bizcommon/rn/intersection/ScrollableViewObserver$1", "runnable");
        }
    }
}
