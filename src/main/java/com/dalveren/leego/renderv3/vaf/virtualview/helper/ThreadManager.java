/*
 * Routes render work onto threads. Static helpers send tasks to a fixed-size CPU pool or to the IO
 * pool. Each instance batches tasks for the main thread and hands data-binding work to the shared
 * Binding thread entity. A task enqueued from the main thread runs at once. Tasks enqueued from
 * other threads wait in mUiTaskQueue until flushUiThreadTaskBatch drains them into one runnable
 * that runs them in order on the main thread.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.helper;

import android.os.Looper;

import androidx.core.os.TraceCompat;

import com.dalveren.app.asm.anr.threadpool.ThreadPoolProxy;
import com.dalveren.leego.dre.base.util.IOThreadUtil;
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK;
import com.dalveren.monitor.trace.Tracer;

import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {
    /**
     * Core and maximum sizes are equal, so the pool keeps min(cores, 10) threads, for example 8 on
     * an 8-core device. Because the queue is unbounded, extra tasks wait in it rather than
     * starting new threads or being rejected. The 1000 ms keep-alive only affects threads above
     * the core size, so with core equal to maximum it has no effect here.
     */
    public static final ThreadPoolExecutor cpuPool = new ThreadPoolExecutor(
            Math.min(Runtime.getRuntime().availableProcessors(), 10),
            Math.min(Runtime.getRuntime().availableProcessors(), 10),
            1000, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), new CpuPoolThreadFactory());

    public static void runOnPoolThread(Runnable runnable) {
        ThreadPoolProxy.executeOn(runnable, cpuPool);
    }

    /**
     * Unlike the Runnable overload, this submits straight to the pool and returns the pool's
     * Future so the caller can fetch the result.
     */
    public static Future runOnPoolThread(Callable callable) {
        return cpuPool.submit(callable);
    }

    public static void runOnIOPoolThread(Runnable runnable) {
        IOThreadUtil.runOnPoolThread(runnable);
    }

    private final ThreadUtils.ThreadEntity dataBindingThread = ThreadUtils.Binding;

    public Queue<Runnable> mUiTaskQueue = new ConcurrentLinkedQueue<>();

    public void enqueueTaskForUiThread(final Runnable runnable) {
        if (ThreadUtils.Main.isCurrentThread()) {
            runnable.run();
        } else {
            mUiTaskQueue.add(runnable);
        }
    }

    public void flushUiThreadTaskBatch() {
        // The batch runs from this copy. Tasks queued after the drain wait for the next flush.
        final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
        Runnable task;
        while ((task = mUiTaskQueue.poll()) != null) {
            tasks.add(task);
        }
        // An empty drain posts nothing to the main thread.
        if (tasks.isEmpty()) {
            return;
        }
        ThreadUtils.Main.run(new Runnable() {
            @Override
            public void run() {
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    Tracer.begin("run", "com/dalveren/leego/renderv3/vaf/virtualview/helper/ThreadManager$2", "runnable");
                }
                TraceCompat.beginSection("BatchedVVTasks");
                for (Runnable runnable : tasks) {
                    // A failing task is reported and the loop moves on, so one exception does not
                    // skip the tasks after it.
                    try {
                        runnable.run();
                    } catch (Exception ex) {
                        DRERenderSDK.INSTANCE.reportException(ex);
                    }
                }
                TraceCompat.endSection();
                if (onMainThread) {
                    Tracer.end("run", "com/dalveren/leego/renderv3/vaf/virtualview/helper/ThreadManager$2", "runnable");
                }
            }
        });
    }

    public void runOnDataBindingThread(Runnable runnable) {
        dataBindingThread.run(runnable);
    }

    public void removeOnDataBindingThread(Runnable runnable) {
        dataBindingThread.remove(runnable);
    }

    /**
     * Only a task still waiting in the pool's queue can be removed. A running or finished task
     * gives false, and so does null.
     */
    public boolean removeTask(final Runnable runnable) {
        if (runnable != null) {
            try {
                return cpuPool.remove(runnable);
            } catch (Exception exception) {
                DRERenderSDK.INSTANCE.getExceptionCallback().onException(exception);
            }
        }
        return false;
    }
}
