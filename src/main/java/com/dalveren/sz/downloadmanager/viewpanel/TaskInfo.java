/*
 * Mutable per-task record shown by the download debug panel; the -1 defaults in totalSize and
 * errorCode mean no value has been set, and onTaskSuccess checks totalSize for it.
 */
package com.dalveren.sz.downloadmanager.viewpanel;

import com.dalveren.sz.loadtask.type.LoadTaskState;

public final class TaskInfo {
    public long downloadedBytes;
    public int errorCode = -1;
    public TaskState state;
    public String taskId;
    public LoadTaskState taskType;
    public long totalSize = -1;
    public String url;
    public String vid;

    public enum TaskState {
        RUNNING,
        PAUSE,
        SUCCESS,
        FAIL
    }
}
