/*
 * Creates the threads for the CPU pool. Each thread is named "DRE_CPU_POOL-" plus a counter that
 * starts at 0, and gets an uncaught-exception handler. Its stack is also shrunk when StackSizeFix
 * asks for it. If shrinking fails, the error is reported as non-fatal and the thread is still
 * returned.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.helper;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class CpuPoolThreadFactory implements ThreadFactory {
    private final AtomicInteger mThreadId = new AtomicInteger(0);

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = createThread(r);
        try {
            if (StackSizeFix.isStackSizeFixNeeded()) {
                StackSizeFix.reduceStackSize(thread);
            }
        } catch (Throwable e) {
            LuBanMgr.getNonFatalTracker().report(e);
        }
        return thread;
    }

    private Thread createThread(Runnable runnable) {
        final StringBuilder builder = new StringBuilder();
        builder.append("DRE_CPU_POOL-");
        // getAndIncrement keeps names unique even when threads are created concurrently, giving
        // DRE_CPU_POOL-0, DRE_CPU_POOL-1, and so on.
        final String name = builder.append(mThreadId.getAndIncrement()).toString();
        Thread thread = new Thread(runnable, name);
        thread.setUncaughtExceptionHandler(new CpuPoolUncaughtExceptionHandler(this));
        return thread;
    }
}
