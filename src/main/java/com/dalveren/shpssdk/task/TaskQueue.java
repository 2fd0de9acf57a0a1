/*
 * Work queue that lets a ManagedThreadPool grow before queueing. With rejectWhenPoolFull set and a
 * pool attached, offer refuses while the pool is under its maximum size, which makes
 * ThreadPoolExecutor start a new thread; otherwise tasks go into the unbounded linked queue.
 */
package com.dalveren.shpssdk.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

public class TaskQueue extends LinkedBlockingQueue {

    private boolean rejectWhenPoolFull;

    private ManagedThreadPool pool;

    public TaskQueue() {
        //跟原来的行为一致
        super();
    }

    /**
     * @param rejectWhenPoolFull true: 当池子没满的时候，也不能塞给某个核心线程的队列中
     */
    public TaskQueue(boolean rejectWhenPoolFull) {
        super();
        this.rejectWhenPoolFull = rejectWhenPoolFull;
    }

    @Override
    public boolean offer(Object o) {
        // The cast makes offering a non-Runnable throw ClassCastException.
        return offerTask((Runnable) o);
    }

    public void setPool(ManagedThreadPool pool) {
        this.pool = pool;
    }

    public boolean offerTask(Runnable e) {
        if (rejectWhenPoolFull) {
            ThreadPoolExecutor executor = this.pool;
            // With a maximum of 9, a pool of 5 threads gets false and a new thread, while a pool
            // of 9 queues the task.
            if (executor != null && executor.getPoolSize() < this.pool.getMaximumPoolSize()) {
                //表示没满，我必须创建新的线程
                return false;
            }
        }
        return super.offer(e);
    }

}
