/*
 * Implements the flow listener for one DeepLinkTraceData, always with launch type 1. start and
 * onDurationReported each look up a name for that type in a DeepLinkTracer table. When a name
 * exists, each queues a SharedTaskRunnable carrying the trace and the name on the SINGLE pool of
 * ThreadManager2.
 */
package com.dalveren.app.deeplink;

import androidx.camera.camera2.internal.SharedTaskRunnable;

import com.renreren.common.thread.ThreadManager2;

import kotlin.Pair;

public final class DeepLinkFlowCallback implements DeepLinkFlowListener {
    public final DeepLinkTraceData flow;

    @Override
    public final void onDurationReported(long duration) {
        Integer launchType = 1;
        // Only a positive duration replaces DeepLinkTracer.pendingTrace. Zero or a negative value
        // leaves it untouched, but the task below is still queued.
        if (duration > 0L) {
            DeepLinkTracer.pendingTrace.set(new Pair<>(launchType, duration));
        }
        final String format = DeepLinkTracer.launchTypeNamesAlt.get(launchType);
        if (format != null) {
            final DeepLinkTraceData flow = this.flow;
            ThreadManager2.getPool(ThreadManager2.PoolType.SINGLE).submit(new SharedTaskRunnable(9, flow, format));
        }
    }

    @Override
    public final void start() {
        final String format = DeepLinkTracer.launchTypeNames.get(1);
        if (format != null) {
            final DeepLinkTraceData flow = this.flow;
            ThreadManager2.getPool(ThreadManager2.PoolType.SINGLE).submit(new SharedTaskRunnable(9, flow, format));
        }
    }

    public DeepLinkFlowCallback(DeepLinkTraceData flow) {
        this.flow = flow;
    }
}
