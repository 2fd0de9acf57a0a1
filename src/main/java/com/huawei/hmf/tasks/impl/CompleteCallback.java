/*
 * Forwards every completion of a task, success or failure, to an OnCompleteListener. The task may
 * call onComplete while holding its own lock, but onComplete only posts a runnable to the stored
 * executor. The listener therefore runs later, on that executor's thread.
 */
package com.huawei.hmf.tasks.impl;

import android.os.Looper;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCallback;
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.monitor.trace.Tracer;

import java.util.concurrent.Executor;

public final class CompleteCallback<TResult> implements TaskCallback<TResult> {

    /**
     * Lock for listener.
     */
    public final Object lock = new Object();

    public OnCompleteListener<TResult> listener;

    public Executor executor;

    public CompleteCallback(CallbackExecutors.CallbackExecutor executor, OnCompleteListener listener) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        Executor executor = this.executor;
        // The listener is read under this callback's own lock when the runnable runs, so a null
        // listener makes the dispatch do nothing. The tracing pair is closed in finally, so a
        // listener that throws still ends the trace on the main thread.
        ExecutorProxy.executeOn(new Runnable() {
            @Override
            public final void run() {
                // Only runs on the main thread are traced.
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    Tracer.begin("run", "com/huawei/hmf/tasks/a/d$1", "runnable");
                }
                try {
                    synchronized (lock) {
                        if (listener != null) {
                            listener.onComplete(task);
                        }
                    }
                } finally {
                    if (onMainThread) {
                        Tracer.end("run", "com/huawei/hmf/tasks/a/d$1", "runnable");
                    }
                }
            }
        }, executor);
    }
}
