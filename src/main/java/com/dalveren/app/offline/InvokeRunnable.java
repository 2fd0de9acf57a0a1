/*
 * Runnable that either runs its task directly on the current thread (type 0) or passes it to
 * PreloadManager.execute for any other type.
 */
package com.dalveren.app.offline;

import com.dalveren.leego.PreloadManager;

import kotlin.jvm.functions.Function0;

public final class InvokeRunnable implements Runnable {
    public final Function0 task;
    public final int taskType;

    public InvokeRunnable(int taskType, Function0 task) {
        this.taskType = taskType;
        this.task = task;
    }

    @Override
    public final void run() {
        // Only 0 means run inline; every other value, including negative ones, goes to
        // PreloadManager.execute.
        switch (this.taskType) {
        case 0 -> this.task.invoke();
        default -> PreloadManager.execute(this.task);
        }
    }
}
