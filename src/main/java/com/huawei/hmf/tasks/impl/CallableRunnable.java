/*
 * Bridges a Callable to a TaskCompletionSource: run invokes the callable once and completes the
 * source with its return value or with the exception it throws, and any later completion attempt
 * on that source does nothing.
 */
package com.huawei.hmf.tasks.impl;

import android.os.Looper;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.dalveren.monitor.trace.Tracer;

import java.util.concurrent.Callable;

public final class CallableRunnable implements Runnable {

    public final Callable callable;

    public final TaskCompletionSource completionSource;

    public CallableRunnable(TaskCompletionSource completionSource, Callable callable) {
        this.completionSource = completionSource;
        this.callable = callable;
    }

    @Override
    public final void run() {
        // Only runs on the main thread are traced.
        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (onMainThread) {
            Tracer.begin("run", "com/huawei/hmf/tasks/a/j$1", "runnable");
        }
        try {
            // setResult is reached only if call returns normally; a thrown exception skips it and
            // goes to setException.
            completionSource.setResult(callable.call());
        }catch (Exception exception) {
            completionSource.setException(exception);
        }
        if (onMainThread) {
            Tracer.end("run", "com/huawei/hmf/tasks/a/j$1", "runnable");
        }
    }
}
