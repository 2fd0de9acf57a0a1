/*
 * Carries one failure callback's values so ListenerRegistry can replay them to each matching
 * listener. The dispatcher passes onTaskFail's arguments in order, so errorCode holds msgCode,
 * errorMessage holds the error code string and reason holds filePath; dispatch hands them back in
 * the same positions.
 */
package com.dalveren.sz.mmsplayer.strategy.monitor;

import com.dalveren.sz.downloadmanager.listener.TaskListener;

import java.util.Map;

public final class TaskFailEvent implements ListenerRegistry.EventCallback<TaskListener> {
    public final String taskId;
    public final long errorCode;

    public final String errorMessage;

    public final String reason;

    public final Map<String, Object> extras;

    public TaskFailEvent(String taskId, long errorCode, String errorMessage, String reason, Map<String, Object> extras) {
        this.taskId = taskId;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.reason = reason;
        this.extras = extras;
    }

    @Override
    public void dispatch(TaskListener listener) {
        listener.onTaskFail(taskId, errorCode, errorMessage, reason, extras);

    }
}
