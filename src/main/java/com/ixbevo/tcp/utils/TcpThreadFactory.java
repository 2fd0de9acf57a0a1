/*
 * Creates threads named "tcp_" plus the runnable's hash code. Each thread gets an
 * uncaught-exception handler that writes the stack trace into a string and passes the throwable to
 * LuBanMgr's non-fatal tracker. StackSizeFix may then shrink the new thread's stack. Any Throwable
 * from that step is reported the same way, and the thread is still returned.
 */
package com.ixbevo.tcp.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.ThreadFactory;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;

public final class TcpThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        // Names need not be unique: two runnables with equal hash codes give threads with the same
        // name.
        Thread thread = new Thread(runnable, new StringBuilder("tcp_").append(runnable.hashCode()).toString());
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public final void uncaughtException(Thread thread, Throwable th) {
                thread.toString();
                TcpThreadFactory.this.getClass();
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                try {
                    th.printStackTrace(printWriter);
                    stringWriter.toString();
                    LuBanMgr.getNonFatalTracker().reportException(th);
                } finally {
                    printWriter.close();
                }
            }
        });
        try {
            if (StackSizeFix.isStackSizeFixNeeded()) {
                StackSizeFix.reduceStackSize(thread);
            }
        } catch (Throwable th) {
            LuBanMgr.getNonFatalTracker().reportException(th);
        }
        return thread;
    }
}
