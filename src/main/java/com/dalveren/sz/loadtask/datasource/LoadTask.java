/*
 * Minimal view of a load task: its type, state and url.
 */
package com.dalveren.sz.loadtask.datasource;

import com.dalveren.sz.loadtask.state.TaskState;
import com.dalveren.sz.loadtask.type.LoadTaskState;

public interface LoadTask {
    LoadTaskState getTaskType();
    TaskState getState();
    String getUrl();
}
