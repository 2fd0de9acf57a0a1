/*
 * Thread factory that names each thread "Ccms-Single" and attaches a handler that logs uncaught
 * failures.
 */
package com.dalveren.ccms.util;

import java.util.concurrent.ThreadFactory;

public final class SingleThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable r) {
        // Every thread gets the same name, so names cannot tell apart two threads made by this
        // factory.
        final Thread thread = new Thread(r, "Ccms-Single");
        thread.setUncaughtExceptionHandler(new SingleUncaughtHandler());
        // If the stack-size step throws, the error is reported as non-fatal and the thread is
        // still returned, unstarted.
        try {
            if (com.dalveren.app.asm.fix.androidx.StackSizeFix.isStackSizeFixNeeded())
                com.dalveren.app.asm.fix.androidx.StackSizeFix.reduceStackSize(thread);
        } catch (Throwable t) {
            com.dalveren.app.apm.LuBanMgr.getNonFatalTracker().report(t);
        }
        return thread;
    }
}
