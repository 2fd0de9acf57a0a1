/*
 * Runnable holding a recycler view and a pending value; when run on the main thread it opens and
 * at once closes a trace span labelled as a runnable, and off the main thread it does nothing.
 */
package com.ixtefen.rnrecyclerview.library.recycler;

import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;

public final class LayoutRunnable implements Runnable {
    public final ReactRecyclerView recyclerView;
    public final int pendingValue;

    public LayoutRunnable(ReactRecyclerView recyclerView, int value, int types) {
        this.recyclerView = recyclerView;
        pendingValue = value;
    }

    @Override
    public final void run() {
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (isMainThread) {
            Tracer.begin("run", "com/ixtefen/rnrecyclerview/library/recycler/ReactRecyclerView$2", "runnable");
        }
        if (isMainThread) {
            Tracer.end("run", "com/ixtefen/rnrecyclerview/library/recycler/ReactRecyclerView$2", "runnable");
        }
    }
};
