/*
 * Runs tasks on a private thread pool by handing them to ExecutorProxy.
 */
package com.dalveren.shpssdk.net;

import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {
    private final ExecutorService executor;

    public TaskExecutor() {
        // Because the queue is unbounded, the pool never grows past its three core threads, so the
        // ten-thread maximum and the 60-second keep-alive never take effect.
        executor = new ThreadPoolExecutor(3, 10,
                60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>());
    }

    public void execute(Runnable runnable) {
        ExecutorProxy.executeOn(runnable, executor);
    }
}
