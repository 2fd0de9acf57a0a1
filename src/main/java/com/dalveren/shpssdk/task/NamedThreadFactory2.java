/*
 * Creates pool threads named from the pool type, an encoded infix and a counter held by the
 * factory itself, which extends AtomicInteger. newThread goes through createFixedThread, which
 * shrinks the stack size when StackSizeFix requires it and reports a failure of that step as
 * non-fatal while still returning the thread. Each thread gets the set priority and CrashHandler
 * as its uncaught handler.
 */
package com.dalveren.shpssdk.task;

import android.os.Looper;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.shpssdk.strings.StringDecoder;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 自定义线程工厂
 */
public class NamedThreadFactory2 extends AtomicInteger implements ThreadFactory {

    public static final String TAG = "uwvvwvvuw";

    private PoolType poolType;
    private int priority;

    public static Thread createFixedThread(NamedThreadFactory2 factory2, final Runnable runnable) {
        Thread thread = factory2.createNamedThread(runnable);
        try {
            if (StackSizeFix.isStackSizeFixNeeded()) {
                StackSizeFix.reduceStackSize(thread);
            }
        } catch (Throwable throwable) {
            LuBanMgr.getNonFatalTracker().report(throwable);
        }
        return thread;
    }


    public NamedThreadFactory2(int priority, PoolType poolType) {
        this.priority = priority;
        this.poolType = poolType;
    }

    public Thread createNamedThread(final Runnable runnable) {
        // The counter starts at 0, so the first IO thread is named IO, the infix, then 0, and the
        // next ends in 1.
        Thread thread = new Thread(runnable, poolType.name() + StringDecoder.decode("580518181B581C1812100D5A", "uuwwwuuvv") + getAndIncrement()) {
            @Override
            public void run() {
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    Tracer.begin("run", "com/dalveren/shpssdk/uvwvvwwvv/uwvvwvvuw$1", "runnable");
                }
                try {
                    // Throwables from the runnable are caught here, so CrashHandler does not
                    // receive them.
                    super.run();
                } catch (Throwable throwable) {
                    String tag = TAG;
                    StringDecoder.decode("040019191715191355021D0518010455021D041A0016141B1056021E1C1B12560500181B1F1B10", "vuwwvwuvu");
                }
                if (onMainThread) {
                    Tracer.end("run", "com/dalveren/shpssdk/uvwvvwwvv/uwvvwvvuw$1", "runnable");
                }
            }
        };
        // Must lie within Thread.MIN_PRIORITY to MAX_PRIORITY, 1 to 10, or setPriority throws
        // IllegalArgumentException.
        thread.setPriority(priority);
        thread.setUncaughtExceptionHandler(CrashHandler.getInstance());
        return thread;
    }


    @Override
    public Thread newThread(final Runnable runnable) {
        return createFixedThread(this, runnable);
    }
}
