/*
 * Creates named worker threads for the managed pools. The factory's own AtomicInteger value is the
 * running thread index, so names read IO-pool-index-0, IO-pool-index-1 and so on. Each thread gets
 * the configured priority and the shared uncaught exception handler, and may have its stack
 * reduced. PoolThread wraps execution in a trace section only when run() executes on the main
 * looper's thread.
 */
package com.dalveren.threadpool;

import android.os.Looper;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;
import com.dalveren.monitor.trace.Tracer;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

// Referenced classes of package com.dalveren.threadpool:
//            LuBanExceptionHandler, PoolType

public final class ApcThreadFactory extends AtomicInteger
        implements ThreadFactory
{

    /**
     * Applied to every thread this factory creates; TaskExecutor passes its int argument here
     * through ManagedThreadPool.create.
     */
    public int priority;
    public PoolType poolType;

    public ApcThreadFactory(int i, PoolType tpooltype)
    {
        priority = i;
        poolType = tpooltype;
    }

    @Override
    public final Thread newThread(Runnable runnable)
    {
        // getAndIncrement starts at 0, so the first thread of a CPU factory is named
        // CPU-pool-index-0 and the next CPU-pool-index-1.
        PoolThread poolthread = new PoolThread(runnable, (new StringBuilder()).append(poolType.name()).append("-pool-index-").append(getAndIncrement()).toString());
        poolthread.setPriority(priority);
        poolthread.setUncaughtExceptionHandler(LuBanExceptionHandler.Holder.instance);
        try
        {
            // A throwable while shrinking the stack is only reported as non-fatal, and the thread
            // is still returned with its default stack.
            if(StackSizeFix.isStackSizeFixNeeded())
                StackSizeFix.reduceStackSize(poolthread);
        }
        catch(Throwable throwable)
        {
            LuBanMgr.getNonFatalTracker().report(throwable);
        }
        return poolthread;
    }

    public static final class PoolThread extends Thread
    {

        @Override
        public final void run()
        {
            boolean flag = Looper.getMainLooper() == Looper.myLooper();
            if (flag)
                Tracer.begin("run", "com/dalveren/threadpool/ApcThreadFactory$1", "runnable");
            // Throwables from the task reach the thread's uncaught exception handler; the trace
            // section is still closed.
            try
            {
                super.run();
            }
            finally
            {
                if (flag)
                    Tracer.end("run", "com/dalveren/threadpool/ApcThreadFactory$1", "runnable");
            }
        }

        public PoolThread(Runnable runnable, String s)
        {
            super(runnable, s);
        }
    }

}
