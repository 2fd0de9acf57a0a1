/*
 * Builds thread pools sized by PoolType, each with its own TaskQueue and a NamedThreadFactory2
 * carrying the given priority. The constructor gives the queue a back-reference to the pool, which
 * the queue reads to decide whether to hold a task or make the executor start another thread.
 */
package com.dalveren.shpssdk.task;

import androidx.annotation.NonNull;

import com.dalveren.app.asm.anr.threadpool.AsyncThreadPoolExecutor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ManagedThreadPool extends AsyncThreadPoolExecutor {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int MAX_POOL_SIZE = 128;

    private ManagedThreadPool(
        int corePoolSize,
        int maximumPoolSize,
        long keepAliveTime,
        TimeUnit unit,
        TaskQueue workQueue,
        ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        // Must follow super so the queue has its pool before any task is offered; without it the
        // queue queues every task.
        workQueue.setPool(this);
    }

    @NonNull
    public static ManagedThreadPool create(PoolType poolType, int poolSize, int threadPriority) {
        switch (poolType) {
            case SINGLE:
                return new ManagedThreadPool(1, 1, 0,
                        TimeUnit.MILLISECONDS, new TaskQueue(), new NamedThreadFactory2(threadPriority, poolType));
            case CACHED:
                // No core threads and up to 128 threads kept for 60 seconds idle; the rejecting
                // queue makes the pool add threads up to 128 before it queues.
                return new ManagedThreadPool(0, MAX_POOL_SIZE, 60, TimeUnit.SECONDS, new TaskQueue(true),
                        new NamedThreadFactory2(threadPriority, poolType));
            case IO:
                int ioPoolSize = CPU_COUNT;
                // With 4 processors this gives 5 core threads and at most 9, and surplus threads
                // die after 30 idle seconds.
                return new ManagedThreadPool(ioPoolSize + 1, ioPoolSize * 2 + 1, 30, TimeUnit.SECONDS,
                        new TaskQueue(true), new NamedThreadFactory2(threadPriority, poolType));
            case COMPUTATION:
                int cpuPoolSize = CPU_COUNT;
                // Core and maximum are equal, so the size stays fixed at 9 on 4 processors and
                // extra tasks wait in the unbounded queue.
                return new ManagedThreadPool(cpuPoolSize * 2 + 1, cpuPoolSize * 2 + 1, 30, TimeUnit.SECONDS,
                        new TaskQueue(), new NamedThreadFactory2(threadPriority, poolType));
            default:
                // Any other type gets a fixed pool of poolSize threads; poolSize is read only
                // here.
                return new ManagedThreadPool(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS, new TaskQueue(true),
                        new NamedThreadFactory2(threadPriority, poolType));
        }
    }
}
