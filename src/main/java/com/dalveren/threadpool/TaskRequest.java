/*
 * Holds a task's settings and hands them to the shared TaskExecutor on submit. retryCount defaults
 * to 5 and becomes dispatch's int argument, the thread priority.
 */
package com.dalveren.threadpool;

// Referenced classes of package com.dalveren.threadpool:
//            PoolType, Task2, FailCallback, TaskExecutor

public final class TaskRequest<T>
{

    public PoolType poolType;

    public Task2<T> work;

    public long delay;

    public long period;

    public int retryCount;

    public FailCallback failCallback;

    public TaskRequest()
    {
        delay = 0L;
        period = 0L;
        retryCount = 5;
    }

    public final void submit()
    {
        // Returns without dispatching when either field is null, for Fixed, and when delay or
        // period is non-zero.
        if(poolType == null || work == null)
            return;
        PoolType tpooltype = poolType;
        if(tpooltype == PoolType.Fixed)
        {
            return;
        } else
        {
            long l = delay;
            long l1 = period;
            if(l == 0L && l1 == 0L)
                TaskExecutor.Holder.instance.dispatch(tpooltype, work, retryCount, l, l1, null, failCallback);
            return;
        }
    }
}
