/*
 * Handles a connection error or drop on a task thread. It tells every listener first, then
 * finishes every pending call with the error. It may then ask the handler whether and when to
 * reconnect, and schedules a RetryTask if the handler says so.
 */
package com.ixtefen.oktcp.internal;

import android.os.Looper;

import com.ixtefen.oktcp.OkTcpListener;
import com.ixtefen.oktcp.RetryDecision;
import com.ixtefen.tcpcore.exception.TcpErrorType;
import com.dalveren.monitor.trace.Tracer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class FailureNotifyTask implements Runnable {
    public final boolean shouldRetry;
    public final TcpErrorType error;
    public final OkTcpResponseDispatcher client;

    @Override
    public void run() {
        boolean TSK_ENABLED = Looper.getMainLooper() == Looper.myLooper();
        if (TSK_ENABLED) {
            Tracer.begin("run", "com/ixtefen/oktcp/internal/OkTcpResponseListener$1", "runnable");

        }
        List<OkTcpListener> listeners = client.listeners;
        if (listeners != null) {
            for (OkTcpListener listener : listeners) {
                listener.onFailure(error);
            }
        }
        // Each finish() removes its call from the map during this loop, which ConcurrentHashMap's
        // iterator tolerates without throwing.
        for (OkTcpCall n : client.calls.values()) {
            n.finish(n.request.request, error);
        }
        // The only constructor sets shouldRetry to true.
        if (shouldRetry) {
            RetryManager manager = client.retryManager;
            boolean active = manager.active;
            // The handler is asked only while the manager is not active. For example, a decision
            // of shouldRetry true with delayMs 5000 runs RetryTask, and so connect(), five seconds
            // later.
            manager.retryScheduled = !active;
            if (!active) {
                RetryDecision decision = manager.handler.getRetryDecision(error);
                if (manager.retryScheduled = decision.shouldRetry) {
                    manager.executor.schedule(new RetryTask(manager), decision.delayMs, TimeUnit.MILLISECONDS);
                }
            }
        }
        if (TSK_ENABLED) {
            Tracer.end("run", "com/ixtefen/oktcp/internal/OkTcpResponseListener$1", "runnable");
        }
    }

    public FailureNotifyTask(OkTcpResponseDispatcher client, TcpErrorType error) {
        this.client = client;
        this.error = error;
        this.shouldRetry = true;
    }
}
