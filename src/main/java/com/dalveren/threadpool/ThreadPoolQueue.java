package com.dalveren.threadpool;

import java.util.concurrent.LinkedBlockingQueue;

public final class ThreadPoolQueue extends LinkedBlockingQueue<Runnable>
{

    public ManagedThreadPool pool;
    public boolean bounded;

    public ThreadPoolQueue()
    {
    }

    /**
     * Capacity stays unlimited; this constructor only enables the refuse-while-growable behaviour
     * in offer.
     */
    public ThreadPoolQueue(int i)
    {
        bounded = true;
    }

    // Refusing the task while the pool can still grow makes the executor start a new thread instead of queueing
    @Override
    public final boolean offer(Runnable runnable)
    {
        if(bounded && pool != null)
        {
            if(pool.getPoolSize() < pool.getMaximumPoolSize())
                return false;
        }
        return super.offer(runnable);
    }
}
