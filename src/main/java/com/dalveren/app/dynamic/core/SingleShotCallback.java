/*
 * Passes only the first outcome to delegate. completed is shared with TimeoutRunnable through
 * loadPageConfig, and only the caller whose compareAndSet wins goes on. Counting down doneLatch
 * ends the timeout thread's wait early, and that thread's later compareAndSet fails, so no timeout
 * error follows a reply.
 */
package com.dalveren.app.dynamic.core;

import com.ixbevo.network.gateway.api.GatewayCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public final class SingleShotCallback implements GatewayCallback<String> {
    public final AtomicBoolean completed;
    public final GatewayCallback<String> delegate;
    public final CountDownLatch doneLatch;

    public SingleShotCallback(
            @NotNull AtomicBoolean completed, GatewayCallback<String> delegate,
            @NotNull CountDownLatch doneLatch) {
        this.completed = completed;
        this.delegate = delegate;
        this.doneLatch = doneLatch;
    }

    @Override
    public final void onSuccess(String data) {
        if (!completed.compareAndSet(false, true)) {
            return;
        }
        if (delegate != null) {
            delegate.onSuccess(data);
        }
        // If delegate throws, this countdown is skipped and the timeout thread waits out its full
        // time.
        doneLatch.countDown();
    }

    @Override
    public final void onError(int code, String desc, String error) {
        if (!completed.compareAndSet(false, true)) {
            return;
        }
        if (delegate != null) {
            delegate.onError(code, desc, error);
        }
        doneLatch.countDown();
    }
}
