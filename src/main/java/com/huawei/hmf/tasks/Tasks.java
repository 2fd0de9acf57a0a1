/*
 * Runs a Callable on the background pool and lets a worker thread block until a task finishes.
 * call returns the task of a new TaskCompletionSource at once, and a CallableRunnable on the pool
 * later completes that task. await reads the task's state under its lock. It then either answers
 * from that state or registers one listener for both outcomes and blocks on that listener's latch.
 */
package com.huawei.hmf.tasks;

import android.os.Looper;

import com.huawei.hmf.tasks.impl.AwaitSupport;
import com.huawei.hmf.tasks.impl.CallableRunnable;
import com.huawei.hmf.tasks.impl.CallbackExecutors;
import com.huawei.hmf.tasks.impl.FailureCallback;
import com.huawei.hmf.tasks.impl.TaskImpl;
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Obtain task-related APIs using Tasks utility class.
 */
public final class Tasks {
    // Initializes AwaitSupport when Tasks is loaded.
    static {
        new AwaitSupport();
    }

    /**
     * callable include block code, executed asynchronously on the background thread pool.
     */
    public static TaskImpl call(Callable callable) {
        ThreadPoolExecutor executor = TaskExecutors.INSTANCE.threadPool;
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        try {
            // If submission itself throws, the task is failed with that exception right away, so
            // the caller still gets back a task that is already complete.
            ExecutorProxy.executeOn(new CallableRunnable(taskCompletionSource, callable), executor);
        } catch (Exception exception) {
            taskCompletionSource.setException(exception);
        }
        return taskCompletionSource.task;
    }

    /**
     * Waits for the task to complete and gets the result of the operation.
     *
     * @param task the task to wait.
     * @return the result of the operation.
     */
    public static <TResult> TResult await(Task<TResult> task)
            throws ExecutionException, InterruptedException {
        // Blocking on the main looper's thread is refused before any task state is read.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("await must not be called on the UI thread");
        }
        boolean isTaskComplete = false;
        synchronized(((TaskImpl)task).lock) {
            isTaskComplete = ((TaskImpl) task).isComplete;
        }
        // A task that is already complete is answered without registering listeners: on success
        // the stored result is returned, even when it is null, and on failure the stored exception
        // is wrapped in an ExecutionException.
        if (isTaskComplete) {
            if(task.isSuccessful()) {
                TaskImpl taskImpl = (TaskImpl) task;
                synchronized(taskImpl.lock){
                    if(taskImpl.exception != null){
                        throw new RuntimeException(taskImpl.exception);
                    }
                    return (TResult) taskImpl.result;
                }
            }
            TaskImpl taskImpl = (TaskImpl) task;
            Exception exception;
            synchronized(taskImpl.lock){
                exception = taskImpl.exception;
            }
            throw new ExecutionException(exception);
        }
        // The same listener is added as both the success and the failure callback, so either
        // outcome reaches it. If the task completes between the check above and these calls,
        // addListener runs the callback at once instead of queueing it.
        AwaitSupport.AwaitListener awaitListener = new AwaitSupport.AwaitListener<>();
        task.addOnSuccessListener(awaitListener);
        TaskImpl taskImpl = (TaskImpl) task;
        CallbackExecutors.CallbackExecutor executor = TaskExecutors.INSTANCE.callbackExecutor;
        taskImpl.addListener(new FailureCallback<>(executor, awaitListener));

        // Once the latch opens, isSuccessful chooses between returning the result and throwing an
        // ExecutionException that wraps the stored exception.
        awaitListener.latch.await();
        if(task.isSuccessful()){
            synchronized(taskImpl.lock){
                if(taskImpl.exception != null){
                    throw new RuntimeException(taskImpl.exception);
                }
                return (TResult) taskImpl.result;
            }
        }else{
            Exception exception;
            synchronized(taskImpl.lock){
                exception = taskImpl.exception;
            }
            throw new ExecutionException(exception);
        }
    }
}
