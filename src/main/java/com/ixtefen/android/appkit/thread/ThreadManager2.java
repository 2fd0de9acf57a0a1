package com.ixtefen.android.appkit.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * post/postDelayed run a task on the main thread, remove cancels a posted task, execute runs a
 * task on a shared background pool.
 */
public final class ThreadManager2 {

    private static final ThreadManager2 INSTANCE = new ThreadManager2();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final ExecutorService background = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ThreadManager2-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private ThreadManager2() {
    }

    public static ThreadManager2 getInstance() {
        return INSTANCE;
    }

    public static ThreadManager2 instance() {
        return INSTANCE;
    }

    /** Runs task on the main thread as soon as it is free; a task that repeats posts itself again. */
    public void schedule(Runnable task) {
        mainHandler.post(task);
    }

    public void post(Runnable task) {
        mainHandler.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    public void remove(Runnable task) {
        mainHandler.removeCallbacks(task);
    }

    public void execute(Runnable task) {
        background.execute(task);
    }
}
