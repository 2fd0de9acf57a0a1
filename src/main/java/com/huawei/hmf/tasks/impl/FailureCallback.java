/*
 * Reports a failed task to an OnFailureListener. onComplete checks the outcome when it is called
 * and, for a failure, posts a runnable to the stored executor. That runnable reads the task's
 * exception under the task's lock and passes it to the listener on the executor's thread.
 */
package com.huawei.hmf.tasks.impl;

import android.os.Looper;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCallback;
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.monitor.trace.Tracer;

import java.util.concurrent.Executor;

public final class FailureCallback<TResult> implements TaskCallback<TResult> {

    /**
     * Lock for listener.
     */
    public final Object lock = new Object();

    public OnFailureListener listener;

    public Executor executor;

    public FailureCallback(CallbackExecutors.CallbackExecutor executor, OnFailureListener listener) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        // Successful tasks are ignored here: a task completed by setResult with any value, null
        // included, never reaches onFailure, while a task completed by setException does.
        if (!task.isSuccessful()) {
            Executor executor = this.executor;
            ExecutorProxy.executeOn(new Runnable() {
                @Override
                public final void run() {
                    // Only runs on the main thread are traced.
                    boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                    if (onMainThread) {
                        Tracer.begin("run", "com/huawei/hmf/tasks/a/f$1", "runnable");
                    }
                    try {
                        // This callback's lock is taken before the task's lock, and the exception
                        // is read only when the runnable runs, not at the moment onComplete was
                        // called.
                        synchronized (lock) {
                            if (listener != null) {
                                TaskImpl taskImpl = (TaskImpl) task;
                                Exception exception;
                                synchronized (taskImpl.lock) {
                                    exception = taskImpl.exception;
                                }
                                listener.onFailure(exception);
                            }
                        }
                    } finally {
                        if (onMainThread) {
                            Tracer.end("run", "com/huawei/hmf/tasks/a/f$1", "runnable");
                        }
                    }
                }
            },executor);
        }
    }
}
