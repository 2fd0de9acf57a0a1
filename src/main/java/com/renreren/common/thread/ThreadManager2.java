/*
 * Gives out one lazily created HandlerThread-backed Handler per HandlerType and one ThreadManager2
 * per PoolType. Each ThreadManager2 forwards ExecutorService calls to its executor field, which
 * getOrCreatePool fills in. Both caches are static maps filled under the class lock, so each type
 * gets one thread or pool. Threads from both paths share one logging uncaught-exception handler
 * and may get a smaller stack.
 */
package com.renreren.common.thread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import androidx.annotation.NonNull;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.merge_common.utils.EnvUtils;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Thin ExecutorService wrapper. Every operation goes to the executor chosen by pool type.
 */
public final class ThreadManager2 extends AbstractExecutorService {

    @NonNull
    public static Handler getBusinessHandler() {
        return getHandler(HandlerType.BUSINESS, Process.THREAD_PRIORITY_DEFAULT);
    }

    @NonNull
    /** A handler on its own worker thread, for short jobs kept off the main thread. */
    public static Handler getWorkerHandler() {
        return getHandler(HandlerType.WORKER, Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * Uses background priority, so work here gets less CPU than the default-priority handlers.
     */
    public static Handler getBackgroundHandler() {
        return getHandler(HandlerType.BACKGROUND, Process.THREAD_PRIORITY_BACKGROUND);
    }

    /**
     * From API 23 on, the task waits until the main queue is idle, because MessageQueue access
     * through Looper.getQueue needs API 23. On older versions it runs right away on the caller's
     * thread.
     */
    public static void runWhenIdle(final Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Looper.getMainLooper().getQueue().addIdleHandler(new IdleTaskHandler(runnable));
        } else {
            runnable.run();
        }
    }

    /**
     * The main-thread poster: post and postDelayed run their task on the main looper.
     */
    public static MainThreadPoster getInstance() {
        return MainThreadPoster.getInstance();
    }

    public static synchronized ThreadManager2 getPool(PoolType type) {
        return getOrCreatePool(type);
    }

    @NonNull
    public static synchronized Handler getHandler(HandlerType type, int priority) {
        if (!handlersByType.containsKey(type)) {
            HandlerThread handlerThread =
                    new HandlerThread("aThread_" + type.name(), priority);
            handlerThread.setUncaughtExceptionHandler(uncaughtHandler);

            // Optionally using custom stack size
            try {
                // Any failure while shrinking the stack is reported as non-fatal, and the thread
                // still starts.
                if (StackSizeFix.isStackSizeFixNeeded()) {
                    StackSizeFix.reduceStackSize(handlerThread);
                }
            } catch (Throwable ex) {
                LuBanMgr.getNonFatalTracker().report(ex);
            }
            // end of stack size fix

            handlerThread.start();
            // The thread must be started first, because getLooper waits until the thread has
            // prepared its looper.
            handlersByType.put(type, new Handler(handlerThread.getLooper()));
        }
        return handlersByType.get(type);
    }


    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return executor.awaitTermination(timeout, unit);
    }

    @Override
    public void shutdown() {
        executor.shutdown();
    }

    @Override
    public List<Runnable> shutdownNow() {
        return executor.shutdownNow();
    }

    @Override
    public void execute(Runnable command) {
        // Runs through ExecutorProxy on this pool's executor instead of calling the executor
        // directly.
        ExecutorProxy.executeOn(command, executor);
    }

    @Override
    public Future<?> submit(Runnable task) {
        // Returns null when no executor has been set.
        if (executor != null) {
            return executor.submit(task);
        }
        return null;
    }

    @Override
    public boolean isShutdown() {
        return executor.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return executor.isTerminated();
    }

    /**
     * Caches keyed by type. New entries are added only inside synchronized static methods.
     */
    public static final ConcurrentHashMap<PoolType, ThreadManager2> poolsByType = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<HandlerType, Handler> handlersByType = new ConcurrentHashMap<>();

    public ExecutorService executor;

    /**
     * Reuses or creates the wrapper, then fills in its executor if it is missing, so a cached
     * wrapper without one is completed here. Each type's threads get their own name prefix.
     */
    public static synchronized ThreadManager2 getOrCreatePool(PoolType type) {
        ThreadManager2 pool = poolsByType.get(type);
        if (pool == null) {
            pool = new ThreadManager2();
            poolsByType.put(type, pool);
        }

        // Auto-create executor, in case there's an exist pool.
        switch (type) {
            case FIXED:
                if (pool.executor == null) {
                    pool.executor = Executors.newFixedThreadPool(
                            0, new NamedThreadFactory2("aPool_fixed"));
                }
                break;
            case SCHEDULED:
                if (pool.executor == null) {
                    pool.executor = Executors.newScheduledThreadPool(0,
                            new NamedThreadFactory2("aPool_sched"));
                }
                break;
            case SINGLE:
                if (pool.executor == null) {
                    pool.executor = Executors.newSingleThreadExecutor(
                            new NamedThreadFactory2("aPool_single"));
                }
                break;
            case CACHE:
            // CACHE and any other value get a cached pool, which makes new threads on demand and
            // reuses idle ones.
            default:
                if (pool.executor == null) {
                    pool.executor = Executors.newCachedThreadPool(
                            new NamedThreadFactory2("aPool_cache"));
                }
                break;
        }
        return pool;
    }

    public static final class NamedThreadFactory2 implements ThreadFactory {

        public String prefix;

        public NamedThreadFactory2(String name) {
            prefix = name;
        }

        /**
         * Threads are named prefix_id, for example aPool_cache_42.
         */
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setName(prefix + "_" + thread.getId());

            // In debug and internal builds no handler is set, so uncaught exceptions keep the
            // default behavior.
            if (!EnvUtils.isDebug() && !EnvUtils.isInternal()) {
                thread.setUncaughtExceptionHandler(uncaughtHandler);
            }

            // Optionally using custom stack size
            try {
                if (StackSizeFix.isStackSizeFixNeeded()) {
                    StackSizeFix.reduceStackSize(thread);
                }
            } catch (Throwable ex) {
                LuBanMgr.getNonFatalTracker().report(ex);
            }
            // end of stack size fix

            return thread;
        }
    }

    /**
     * Shared by handler threads and pool threads. It logs the throwable under the ThreadManager
     * tag.
     */
    public static LoggingExceptionHandler uncaughtHandler =
            new LoggingExceptionHandler();

    public static final class LoggingExceptionHandler implements Thread.UncaughtExceptionHandler {

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            Logger2.error("ThreadManager", throwable);
        }
    }

    public enum HandlerType {
        HIGH, BUSINESS, BACKGROUND, WORKER
    }

    public enum PoolType {
        CACHE, SINGLE, FIXED, SCHEDULED
    }
}
