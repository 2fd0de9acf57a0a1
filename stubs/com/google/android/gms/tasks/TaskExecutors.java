// Stand-in for Play services Tasks (com.google.android.gms.tasks.TaskExecutors).
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    /** Runs each command on the main thread. */
    public static final Executor MAIN_THREAD = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    /** Runs each command at once on the calling thread. */
    static final Executor IMMEDIATE = Runnable::run;

    private TaskExecutors() {
    }
}
