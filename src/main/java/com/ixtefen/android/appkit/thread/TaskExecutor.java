package com.ixtefen.android.appkit.thread;

/**
 * Runs tasks off the calling thread, on the app kit's shared background pool (ThreadManager's).
 */
public final class TaskExecutor {

    public static final TaskExecutor instance = new TaskExecutor();

    private TaskExecutor() {
    }

    public void execute(Runnable task) {
        ThreadManager.getInstance().execute(task);
    }
}
