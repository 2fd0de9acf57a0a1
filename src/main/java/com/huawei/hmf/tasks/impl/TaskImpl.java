/*
 * Holds a task's completion flag, result, exception and pending callbacks, all guarded by one lock
 * object. TaskCompletionSource sets this state and calls notifyListeners while holding that lock.
 * addListener queues a callback while the task is incomplete and runs it directly once the task is
 * complete.
 */
package com.huawei.hmf.tasks.impl;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCallback;
import com.huawei.hmf.tasks.TaskExecutors;

import java.util.ArrayList;

public final class TaskImpl<TResult> extends Task<TResult> {

    public boolean isComplete;

    public TResult result;

    public Exception exception;

    public ArrayList<TaskCallback<TResult>> listeners = new ArrayList();

    public final Object lock = new Object();


    /**
     * Adds a listener that is called if the {@link Task} completes successfully.
     */
    @Override
    public final TaskImpl addOnSuccessListener(OnSuccessListener<TResult> listener) {
        final CallbackExecutors.CallbackExecutor executor = TaskExecutors.INSTANCE.callbackExecutor;
        addListener(new SuccessCallback(executor, listener));
        return this;
    }

    /**
     * The flag is read and the callback queued under one lock, so a completion cannot slip in
     * between. A callback for a task that is already complete runs on the caller's thread, outside
     * the lock.
     */
    public final void addListener(TaskCallback<TResult> listener) {
        boolean isCompleted;
        synchronized(lock){
            synchronized(lock){
                isCompleted = isComplete;
            }
            if(!isCompleted){
                listeners.add(listener);
            }
        }
        if(isCompleted){
            listener.onComplete(this);
        }
    }

    /**
     * Whether the task completed without an exception.
     */
    @Override
    public final boolean isSuccessful() {
        synchronized(lock){
            if(!isComplete || exception != null){
                return false;
            }
            return true;
        }
    }

    /**
     * Runs right after completion with the lock held. The list is dropped afterwards, since
     * addListener never adds to it once isComplete is true.
     */
    public final void notifyListeners() {
        synchronized (lock) {
            for (TaskCallback<TResult> f : listeners) {
                try {
                    f.onComplete(this);
                }
                catch(RuntimeException runtimeException){
                    throw runtimeException;
                }catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            listeners = null;
        }
    }
}
