package com.dalveren.app.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A thread pool of the app's own, with the sizes, keep-alive, queue and thread factory it is built
 * with (FacebookSettingsContentProvider hands one to the Facebook SDK).
 */
public final class AppThreadPoolExecutor extends ThreadPoolExecutor {

    public AppThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                 BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }
}
