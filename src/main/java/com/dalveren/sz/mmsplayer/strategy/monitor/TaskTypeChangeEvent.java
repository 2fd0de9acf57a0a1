/*
 * Captures one task type change, with its id, new type and extras, so ListenerRegistry can make
 * the same onTaskTypeChange call on each matching listener. All listeners share the one extras
 * map.
 */
package com.dalveren.sz.mmsplayer.strategy.monitor;

import com.dalveren.sz.downloadmanager.listener.TaskListener;
import com.dalveren.sz.loadtask.type.LoadTaskState;

import java.util.Map;

public final class TaskTypeChangeEvent implements ListenerRegistry.EventCallback<TaskListener> {
    public final String taskId;
    public final LoadTaskState taskType;
    public final Map<String, Object> extras;

    public TaskTypeChangeEvent(String taskId, LoadTaskState taskType, Map<String, Object> extras) {
        this.taskId = taskId;
        this.taskType = taskType;
        this.extras = extras;
    }

    @Override
    public void dispatch(TaskListener listener) {
        listener.onTaskTypeChange(taskId, taskType, extras);

    }
}
