package com.dalveren.sz.szthreadkit.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shared single-thread executor's parts. Users create executor lazily under SzExecutors' lock
 * with unit, queue and a DefaultThreadFactory.
 */
public final class SzSingleExecutor {

    public static volatile ThreadPoolExecutor executor;
    public static final TimeUnit unit = TimeUnit.SECONDS;
    public static final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();

    private SzSingleExecutor() {
    }

    /**
     * Names its threads sz-single-N and keeps them non-daemon at normal priority.
     */
    public static final class DefaultThreadFactory implements ThreadFactory {

        private static final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "sz-single-" + threadNumber.getAndIncrement());
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }
            return thread;
        }
    }
}
