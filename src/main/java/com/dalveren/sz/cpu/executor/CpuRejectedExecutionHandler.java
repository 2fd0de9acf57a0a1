/*
 * Rejection policy handed to the one-thread ThreadPoolExecutor in CpuExecutors; it reads the
 * shared keep-alive unit and does nothing with the rejected task.
 */
package com.dalveren.sz.cpu.executor;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CpuRejectedExecutionHandler implements RejectedExecutionHandler {
    // Rejected tasks are dropped.
    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        TimeUnit unit = CpuExecutors.keepAliveUnit;
    }
}
