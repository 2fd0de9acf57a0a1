/*
 * Same counter behaviour: each close() adds one, init() resets to zero, and getStatus() returns
 * the closes counted since that reset.
 */
package com.ixbevo.tcp.retry;

import com.ixbevo.tcp.interfaces.TcpLifecycle;

import java.util.concurrent.atomic.AtomicInteger;

public final class RetryCounterB implements TcpLifecycle
{
    public AtomicInteger count;
    
    public RetryCounterB() {
        this.count = new AtomicInteger();
    }
    
    @Override
    public final void close() {
        this.count.incrementAndGet();
    }
    
    @Override
    public final int getStatus() {
        return this.count.get();
    }
    
    @Override
    public final void init() {
        this.count.set(0);
    }
}
