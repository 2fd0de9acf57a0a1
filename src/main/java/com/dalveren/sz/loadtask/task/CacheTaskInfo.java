/*
 * Adapts a CacheLoadTask to LoadTaskInfo, reading its type and state live from the task on each
 * call; getUrl returns the task id, not the url field.
 */
package com.dalveren.sz.loadtask.task;

import com.dalveren.sz.loadtask.datasource.LoadTaskInfo;
import com.dalveren.sz.loadtask.state.TaskState;
import com.dalveren.sz.loadtask.type.LoadTaskState;

public final class CacheTaskInfo implements LoadTaskInfo {
    public final CacheLoadTask task;

    public CacheTaskInfo(CacheLoadTask task) {
        this.task = task;
    }

    @Override
    public final LoadTaskState getTaskType() {
        return task.loadType;
    }

    @Override
    public final TaskState getState() {
        return task.state;
    }

    @Override
    public final String getUrl() {
        return task.taskId;
    }
}
