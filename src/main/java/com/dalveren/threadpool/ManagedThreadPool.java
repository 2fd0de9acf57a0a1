/*
 * Builds the executor for each PoolType and links it to its ThreadPoolQueue so the queue can
 * compare pool size to maximum. Single and IO use a queue without the bounded flag, so extra tasks
 * wait in it; Cache and CPU set the flag, so threads are added up to the maximum before tasks
 * queue.
 */
package com.dalveren.threadpool;

import androidx.annotation.NonNull;

import com.dalveren.app.asm.anr.threadpool.AsyncThreadPoolExecutor;

import java.util.concurrent.TimeUnit;

// Referenced classes of package com.dalveren.threadpool:
//            PoolType, ThreadPoolQueue, ApcThreadFactory

public final class ManagedThreadPool extends AsyncThreadPoolExecutor
{

    public static final int cpuCount = Runtime.getRuntime().availableProcessors();

    public ManagedThreadPool(int i, int j, long l, TimeUnit timeunit, ThreadPoolQueue threadpoolqueue, ApcThreadFactory apcthreadfactory)
    {
        super(i, j, l, timeunit, threadpoolqueue, apcthreadfactory);
        // Set after super returns; until then offer sees a null pool and queues every task.
        threadpoolqueue.pool = this;
    }

    @NonNull
    public static ManagedThreadPool create(PoolType tpooltype, int i)
    {
        switch(tpooltype)
        {
            default:
                return new ManagedThreadPool(0, 0, 0L, TimeUnit.MILLISECONDS, new ThreadPoolQueue(0), new ApcThreadFactory(i, tpooltype));

            case Single:
                return new ManagedThreadPool(1, 1, 0L, TimeUnit.MILLISECONDS, new ThreadPoolQueue(), new ApcThreadFactory(i, tpooltype));

            case Cache:
                // Up to 128 threads with none kept; each idle thread ends after 60 seconds.
                return new ManagedThreadPool(0, 128, 60L, TimeUnit.SECONDS, new ThreadPoolQueue(0), new ApcThreadFactory(i, tpooltype));

            case CPU:
                // Example with 4 processors: 5 core threads, up to 9 in total, extra threads
                // ending after 30 idle seconds.
                return new ManagedThreadPool(cpuCount + 1, 2 * cpuCount + 1, 30L, TimeUnit.SECONDS, new ThreadPoolQueue(0), new ApcThreadFactory(i, tpooltype));

            case IO:
                // Example with 4 processors: a fixed 9 threads, with surplus tasks waiting in the
                // queue.
                return new ManagedThreadPool(2 * cpuCount + 1, 2 * cpuCount + 1, 30L, TimeUnit.SECONDS, new ThreadPoolQueue(), new ApcThreadFactory(i, tpooltype));
        }
    }
}
