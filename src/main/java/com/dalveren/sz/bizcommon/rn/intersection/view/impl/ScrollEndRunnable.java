/*
 * Runs a debounced wrapper's notifyEnd when its delay expires, wrapping the call in Tracer begin
 * and end marks when it executes on the main thread.
 */
package com.dalveren.sz.bizcommon.rn.intersection.view.impl;

import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;

public final class ScrollEndRunnable implements Runnable {
    public ScrollEndRunnable(DebouncedScrollableView scrollableView) {
        this.owner = scrollableView;
    }

    public final DebouncedScrollableView owner;

    @Override
    public void run() {
        // Computed once so the begin and end marks are always paired.
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (isMainThread) {
            Tracer.begin("run",
                    "com/dalveren/sz/bizcommon/rn/intersection/view/impl/AbsScrollableViewEndCall$1", "runnable");
        }
        owner.notifyEnd();
        if (isMainThread) {
            Tracer.end("run",
                    "com/dalveren/sz/bizcommon/rn/intersection/view/impl/AbsScrollableViewEndCall$1", "runnable");
        }
    }

}
