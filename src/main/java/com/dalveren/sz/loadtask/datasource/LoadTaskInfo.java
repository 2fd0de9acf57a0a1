package com.dalveren.sz.loadtask.datasource;

import com.dalveren.sz.loadtask.state.TaskState;
import com.dalveren.sz.loadtask.type.LoadTaskState;

/**
 * What a running load task tells about itself (see CacheTaskInfo and FileTaskInfo): its type, its
 * current state and the url it loads. It is a LoadTask, the view TaskControlDataSource.loadTask holds.
 */
public interface LoadTaskInfo extends LoadTask {
    LoadTaskState getTaskType();

    TaskState getState();

    String getUrl();
}
