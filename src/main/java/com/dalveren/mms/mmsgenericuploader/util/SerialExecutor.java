package com.dalveren.mms.mmsgenericuploader.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs its tasks on at most the given number of threads; with 1 they run one after another in the
 * order they were handed in.
 */
public final class SerialExecutor implements Executor {
    public final ExecutorService delegate;

    public SerialExecutor(int threadCount) {
        this.delegate = Executors.newFixedThreadPool(threadCount);
    }

    @Override
    public void execute(Runnable runnable) {
        delegate.execute(runnable);
    }
}
