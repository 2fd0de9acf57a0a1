/*
 * Creates unstarted threads named ReactPushIO#1, ReactPushIO#2 and so on, and the atomic counter
 * keeps the names distinct across concurrent calls. When isStackSizeFixNeeded says so, each thread
 * is passed to reduceStackSize. Any Throwable there is reported without stopping thread creation.
 */
package com.ixtefen.reactpush.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

public final class IoThreadFactory implements ThreadFactory {
    @NotNull
    public final AtomicInteger threadCounter = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        String name = "ReactPushIO#" + threadCounter.getAndIncrement();
        Thread _thread = new Thread(r, name);

        try {
            if(com.dalveren.app.asm.fix.androidx.StackSizeFix.isStackSizeFixNeeded())
                    com.dalveren.app.asm.fix.androidx.StackSizeFix.reduceStackSize(_thread);
        } catch(Throwable e) {
            com.dalveren.app.apm.LuBanMgr.getNonFatalTracker().report(e);
        }
        return _thread;
    }
}
