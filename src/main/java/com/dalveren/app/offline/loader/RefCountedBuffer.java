/*
 * A byte array shared through reference counting. The creator holds the first reference, retain
 * adds one and release removes one. onRelease runs when the count reaches zero, if a callback is
 * set.
 */
package com.dalveren.app.offline.loader;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

/**
 * 引用计数 Buffer：供多个 InputStream 共享同一段字节数组，
 * 引用计数为 0 时触发 onRelease。
 */
public final class RefCountedBuffer {
    @NotNull
    public final byte[] data;
    public final Function0<Unit> onRelease;
    @NotNull
    public final AtomicInteger refCount;

    public RefCountedBuffer(byte[] data) {
        this.data = data;
        this.onRelease = null;
        this.refCount = new AtomicInteger(1);
    }

    public final void release() {
        // The callback runs only on the transition to exactly zero, so each retain must be matched
        // by one release.
        int count = this.refCount.decrementAndGet();
        if (count == 0 && this.onRelease != null) {
            this.onRelease.invoke();
        }
    }

    @NotNull
    public final void retain() {
        boolean retained = false;
        int current;
        // The compare-and-set loop increments only while the count is positive, so a buffer that
        // has already reached zero cannot be revived by a racing retain. A failed compare-and-set
        // retries with the fresh value.
        while ((current = this.refCount.get()) > 0) {
            if (this.refCount.compareAndSet(current, current + 1)) {
                retained = true;
                break;
            }
        }
        if (!retained) {
            throw new IllegalStateException("Cannot retain a released RefCountedBuffer".toString());
        }
    }

    public RefCountedBuffer() {
        throw null;
    }
}
