/*
 * Progress snapshot handed to ProgressListener2, carrying the bytes downloaded so far, a status,
 * extras, and optional timing and type fields.
 */
package com.dalveren.sz.downloadmanager.listener;

import com.dalveren.sz.loadtask.constants.LoadChannel;
import com.dalveren.sz.loadtask.type.LoadTaskState;

import java.util.Map;

public final class TaskProgressInfo {
    public long downloadedBytes;
    public long endTime;
    public Map<String, Object> extras;
    public LoadChannel status;
    public long startTime;
    public LoadTaskState taskType;
    /**
     * -1 means the total is unknown; the constructor leaves this, both times and taskType at their
     * defaults.
     */
    public long totalSize = -1;

    public TaskProgressInfo(long j, LoadChannel loadChannel, Map map) {
        this.downloadedBytes = j;
        this.status = loadChannel;
        this.extras = map;
    }
}
