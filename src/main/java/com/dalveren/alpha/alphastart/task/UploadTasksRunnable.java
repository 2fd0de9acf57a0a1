/*
 * Runnable that forwards a task summary and extra data to the TaskRecordManager's listener, if one
 * is set. When run on the main thread, the call is bracketed by Tracer.begin and Tracer.end with
 * identical arguments.
 */
package com.dalveren.alpha.alphastart.task;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.dalveren.monitor.trace.Tracer;

public final class UploadTasksRunnable implements Runnable {
    public final TaskRecordManager taskRecordManager;
    public final JsonObject tasks;
    public final JsonObject extraData;

    public UploadTasksRunnable(TaskRecordManager taskRecordManager, JsonObject tasks, JsonObject extraData) {
        this.taskRecordManager = taskRecordManager;
        this.tasks = tasks;
        this.extraData = extraData;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Tracing is only recorded when running on the main thread.
        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (onMainThread) {
            Tracer.begin("run", "com/dalveren/alpha/alphastart/task/TaskRecordManager$uploadTasks$1", "runnable");
        }
        // The listener is read when run executes, not when the runnable is built, so a listener
        // set or cleared after scheduling takes effect.
        TaskRecordManager.Listener listener = this.taskRecordManager.listener;
        if (listener != null) {
            listener.onStart(this.tasks, this.extraData);
        }
        // Reuses the flag computed at entry, so end is called only when begin was.
        if (onMainThread) {
            Tracer.end("run", "com/dalveren/alpha/alphastart/task/TaskRecordManager$uploadTasks$1", "runnable");
        }
    }
}
