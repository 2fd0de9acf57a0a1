package com.huawei.hmf.tasks;

import com.huawei.hmf.tasks.impl.TaskImpl;

/**
 * A controller for a {@link Task} that is returned to consumers. This is the producer side
 * of a {@link Task}.
 */
public final class TaskCompletionSource<TResult> {

   public final TaskImpl<TResult> task = new TaskImpl();

    /**
     * Completes the source {@link Task} and assigns the final result.
     * Does nothing if the {@link Task} has already completed.
     */
    public final void setResult(TResult result) {
        TaskImpl taskImpl = task;
        synchronized (taskImpl.lock) {
            // The first completion wins. Later setResult or setException calls are ignored,
            // because isComplete is checked under the same lock.
            if(!taskImpl.isComplete) {
                taskImpl.isComplete = true;
                taskImpl.result = result;
                // Wakes threads waiting on the lock, then dispatches the queued listeners while
                // the lock is still held.
                taskImpl.lock.notifyAll();
                taskImpl.notifyListeners();
            }
        }
    }

    /**
     * Completes the source {@link Task} with the given exception.
     * Does nothing if the {@link Task} has already completed.
     */
    public final void setException(Exception exception) {
        TaskImpl taskImpl = task;
        synchronized (taskImpl.lock) {
            // Same rule as setResult: once complete, neither the result nor the exception changes.
            if(!taskImpl.isComplete) {
                taskImpl.isComplete = true;
                taskImpl.exception = exception;
                taskImpl.lock.notifyAll();
                taskImpl.notifyListeners();
            }
        }
    }

}
