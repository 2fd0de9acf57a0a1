/*
 * Holds cancel and pause state for one upload call; volatile so writes are seen across threads.
 */
package com.dalveren.sz.common.ussupload.network;

import okhttp3.Call;

public final class CallHandle {
    public volatile boolean canceled;
    public volatile boolean paused;
    public volatile Call call;

    /**
     * A null call counts as not canceled.
     */
    public final boolean isCanceled() {
        boolean callCanceled = call != null
                ? call.isCanceled()
                : false;
        return canceled || callCanceled;
    }
}
