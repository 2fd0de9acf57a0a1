/*
 * Runnable holding a recycler view and a position; when run on the main thread it records a begin
 * and end trace pair named "run" with Tracer, and on any other thread it does nothing.
 */
package com.ixtefen.rnrecyclerview.libraryv2.recycler;

import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;

public final class LayoutRunnable implements Runnable {
    public final ReactRecyclerView recyclerView;
    public final int position;
    public LayoutRunnable(ReactRecyclerView recyclerView, int position, int offset) {
        this.recyclerView = recyclerView;
        this.position = position;
    }

    @Override
    public void run() {
        // Tracing is only recorded on the main thread
        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (onMainThread) {
            Tracer.begin("run", "com/ixtefen/rnrecyclerview/libraryv2/recycler/ReactRecyclerView$2",
                    "runnable");
        }
        if (onMainThread) {
            Tracer.end("run", "com/ixtefen/rnrecyclerview/libraryv2/recycler/ReactRecyclerView$2",
                    "runnable");
        }
    }
}
