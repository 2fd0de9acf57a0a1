/*
 * Runs a task once when the main queue goes idle. Returning false from queueIdle removes the
 * handler after its first run.
 */
package com.renreren.common.thread;

import android.os.MessageQueue;

public final class IdleTaskHandler implements MessageQueue.IdleHandler {

    public final Runnable task;

    public IdleTaskHandler(Runnable task) {
        this.task = task;
    }

    @Override
    public boolean queueIdle() {
        task.run();
        return false;
    }
}
