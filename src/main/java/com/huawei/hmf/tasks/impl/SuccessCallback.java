/*
 * Delivers a successful task's result to an OnSuccessListener. onComplete posts a runnable to the
 * stored executor only when the task has succeeded. The runnable reads the result under the task's
 * lock and calls the listener on the executor's thread, guarded by this callback's own lock.
 */
package com.huawei.hmf.tasks.impl;

import android.os.Looper;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCallback;
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.monitor.trace.Tracer;

import java.util.concurrent.Executor;

public final class SuccessCallback<TResult> implements TaskCallback<TResult> {

    /**
     * Lock for listener.
     */
    public final Object lock = new Object();

    public OnSuccessListener<TResult> listener;

    public Executor executor;

    public SuccessCallback(CallbackExecutors.CallbackExecutor executor, OnSuccessListener listener) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        // isSuccessful is true only for a complete task with no exception, so a task completed by
        // setResult(null) still passes and delivers null to the listener.
        if (task.isSuccessful()) {
            Executor executor = this.executor;
            ExecutorProxy.executeOn(new Runnable() {
                @Override
                public final void run() {
                    // Only runs on the main thread are traced.
                    boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                    if (onMainThread) {
                        Tracer.begin("run", "com/huawei/hmf/tasks/a/h$1", "runnable");
                    }
                    try {
                        synchronized (lock) {
                            if (listener != null) {
                                TaskImpl taskImpl = (TaskImpl) task;
                                Object result;
                                synchronized (taskImpl.lock) {
                                    // Should an exception be present, a RuntimeException wrapping
                                    // it leaves run instead of the listener being called, and the
                                    // finally block still closes the trace.
                                    if (taskImpl.exception != null) {
                                        throw new RuntimeException(taskImpl.exception);
                                    }
                                    result = taskImpl.result;
                                }
                                listener.onSuccess((TResult) result);
                            }
                        }
                    } finally {
                        if (onMainThread) {
                            Tracer.end("run", "com/huawei/hmf/tasks/a/h$1", "runnable");
                        }
                    }
                }
            },executor);
        }
    }
}
