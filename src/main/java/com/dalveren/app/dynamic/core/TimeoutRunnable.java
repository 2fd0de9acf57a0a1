/*
 * Runs on a pooled thread for each loadPageConfig call and turns a missing reply into an error. It
 * waits on the latch up to a configured time, 8000 ms by default, then reports onError(-1,
 * "Timeout", "") only if its compareAndSet on the shared completed flag wins. A reply within the
 * wait releases the latch and sets completed first, so the thread then ends silently.
 */
package com.dalveren.app.dynamic.core;

import com.ixbevo.merge_common.ccms2.CcmsConfigReader;
import com.ixbevo.network.gateway.api.GatewayCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TimeoutRunnable implements Runnable {
    public final DynamicPageLoader requestLoader;
    public final CountDownLatch timeoutLatch;
    public final AtomicBoolean completed;
    public final GatewayCallback callback;

    public TimeoutRunnable(DynamicPageLoader requestLoader, CountDownLatch timeoutLatch, AtomicBoolean completed, GatewayCallback callback) {
        this.requestLoader = requestLoader;
        this.timeoutLatch = timeoutLatch;
        this.completed = completed;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            timeoutLatch.await(CcmsConfigReader.getInt("spp_homepage_dynamic_android", "default_dynamic_request_timeout", 8000), TimeUnit.MILLISECONDS);
            if (this.completed.compareAndSet(false, true)) {
                if (this.callback != null) {
                    this.callback.onError(-1, "Timeout", "");
                }
            }
        } catch (Throwable thrown) {
            // An interruption during await leaves through here as InterruptedException, and no
            // callback is made.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged out of run()
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
