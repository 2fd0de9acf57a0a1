/*
 * Routes a preload task by type. Type 0 is sent to the shared worker ThreadManager through
 * ThreadPoolProxy, and any other type is handed to PreloadManager.enqueue.
 */
package com.dalveren.app.offline;

import com.renreren.common.thread.ThreadManager;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolProxy;
import com.dalveren.leego.PreloadManager;

import kotlin.jvm.functions.Function0;

public final class ThreadPoolPreloadTask implements Runnable {
    public final int taskType;
    public final Function0 task;

    public ThreadPoolPreloadTask(int taskType, Function0 task) {
        this.taskType = taskType;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
        case 0:
            {
                // Run the task on the shared worker thread
                Function0 task = this.task;
                // The worker ThreadManager is obtained lazily from a delegate and created only on
                // first use.
                ThreadManager threadManager = (ThreadManager) DispatcherKt.workerThread$delegate.getValue();
                // The task is wrapped as type 0, so on the worker thread InvokeRunnable runs it
                // inline instead of dispatching it again.
                ThreadPoolProxy.com_renreren_common_thread_ThreadManager_execute(new InvokeRunnable(0, task), threadManager);
                return;
            }
        default:
            // Non-zero types use PreloadManager.enqueue here, whereas InvokeRunnable uses
            // PreloadManager.execute for the same case.
            PreloadManager.enqueue(this.task);
            return;
        }
    }
}
