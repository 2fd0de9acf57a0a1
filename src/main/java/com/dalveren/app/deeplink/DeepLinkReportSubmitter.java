/*
 * submitReport wraps the trace in an n2 task and submits it to the SINGLE pool of ThreadManager2,
 * returning nothing to the caller.
 */
package com.dalveren.app.deeplink;

import androidx.camera.camera2.internal.n2;

import com.renreren.common.thread.ThreadManager2;

import org.jetbrains.annotations.NotNull;

public final class DeepLinkReportSubmitter {
    public static final void submitReport(@NotNull DeepLinkTraceData deepLinkTraceData) {
        ThreadManager2.getPool(ThreadManager2.PoolType.SINGLE).submit(new n2(deepLinkTraceData, 9));
    }
}
