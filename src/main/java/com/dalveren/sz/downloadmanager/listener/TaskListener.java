/*
 * Callbacks for the lifecycle of a load task; each is keyed by a task id string and carries an
 * extras map.
 */
package com.dalveren.sz.downloadmanager.listener;

import com.dalveren.sz.loadtask.type.LoadTaskState;

import java.util.Map;

public interface TaskListener {
    /**
     * DownloadManagerMonitor reads String entries "vid" and "url" from this map.
     */
    void onTaskCreate(String str, LoadTaskState loadTaskState, Map<String, Object> map);

    void onTaskFail(String str, long j, String str2, String str3, Map<String, Object> map);

    void onTaskPaused(String str, Map<String, Object> map);

    void onTaskRemove(String str, LoadTaskState loadTaskState, Map<String, Object> map);

    void onTaskStart(String str, Map<String, Object> map);

    /**
     * DownloadManagerMonitor stores the long as the task's downloaded byte count.
     */
    void onTaskSuccess(String str, long j, Map<String, Object> map);

    void onTaskTypeChange(String str, LoadTaskState loadTaskState, Map<String, Object> map);
}
