// Stand-in for Play services Tasks (com.google.android.gms.tasks.TaskCompletionSource).
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
    private final TaskImpl<TResult> task = new TaskImpl<>();

    public TaskCompletionSource() {
    }

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.setResult(result);
    }

    public boolean trySetResult(TResult result) {
        return task.trySetResult(result);
    }

    public void setException(Exception e) {
        task.setException(e);
    }

    public boolean trySetException(Exception e) {
        return task.trySetException(e);
    }
}
