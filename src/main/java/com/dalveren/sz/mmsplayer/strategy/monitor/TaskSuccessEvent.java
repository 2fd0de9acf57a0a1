/*
 * Captures a successful task's id, file size and extras so ListenerRegistry can replay
 * onTaskSuccess to each matching listener with the same values.
 */
package com.dalveren.sz.mmsplayer.strategy.monitor;

import com.dalveren.sz.downloadmanager.listener.TaskListener;

import java.util.Map;

public final class TaskSuccessEvent implements ListenerRegistry.EventCallback<TaskListener> {
    public final String taskId;
    public final long fileSize;
    public final Map<String, Object> extras;

    public TaskSuccessEvent(String taskId, long fileSize, Map<String, Object> extras) {
        this.taskId = taskId;
        this.fileSize = fileSize;
        this.extras = extras;
    }

    @Override
    public void dispatch(TaskListener listener) {
        listener.onTaskSuccess(taskId, fileSize, extras);
    }
}
