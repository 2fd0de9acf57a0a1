/*
 * Runs after the delay chosen by the handler in FailureNotifyTask and reconnects unless the
 * manager is active.
 */
package com.ixtefen.oktcp.internal;

import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;

public final class RetryTask implements Runnable {
    public final RetryManager manager;

    @Override
    public void run() {
        boolean TSK_ENABLED = Looper.getMainLooper() == Looper.myLooper();
        if (TSK_ENABLED) {
            Tracer.begin("run", "com/ixtefen/oktcp/internal/RetryManager$1", "runnable");

        }
        // Cleared first, so a failure during this reconnect can schedule a fresh retry.
        manager.retryScheduled = false;
        if (!manager.active) {
            manager.client.connect();
        }
        if (TSK_ENABLED) {
            Tracer.end("run", "com/ixtefen/oktcp/internal/RetryManager$1", "runnable");
        }
    }

    public RetryTask(RetryManager manager) {
        this.manager = manager;
    }
}
