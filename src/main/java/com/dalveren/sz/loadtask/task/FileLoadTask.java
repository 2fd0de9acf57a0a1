/*
 * Tracks the run state of a file download and relays start and progress listeners to its
 * TaskControlDataSource. It keeps the request name as tag and carries the request's error policy.
 * State changes happen under the object lock, and a waiting data source is woken through its
 * blockTimer.
 */
package com.dalveren.sz.loadtask.task;

import com.dalveren.sz.loadtask.datasource.TaskControlDataSource;
import com.dalveren.sz.loadtask.listener.ProgressListener2;
import com.dalveren.sz.loadtask.policy.TaskControlLoadErrorHandlingPolicy;
import com.dalveren.sz.loadtask.request.LoadRequest;
import com.dalveren.sz.loadtask.state.TaskState;

public final class FileLoadTask extends LoadTask {

    public long lastPosition = -1;
    public TaskControlLoadErrorHandlingPolicy policy;
    public final String tag;
    public Callback2 sessionCallback;
    public TaskControlDataSource dataSource;

    public FileLoadTask(LoadRequest loadRequest) {
        super(loadRequest);
        tag = loadRequest.name;
        this.policy = loadRequest.errorPolicy;
    }

    @Override
    public final void addLoadProgressListener(ProgressListener2 listener) {
        progressHolder.a = listener;
        TaskControlDataSource dataSource = this.dataSource;
        if (dataSource != null) {
            dataSource.progressReporter.a = listener;
        }
    }

    @Override
    public final synchronized void pause() {
        if (this.state == TaskState.SHUTDOWN) {
            return;
        }
        if (this.state == TaskState.PAUSED) {
            return;
        }
        this.state = TaskState.PAUSED;
    }

    @Override
    public final synchronized void start() {
        if (this.state != TaskState.SHUTDOWN) {
            this.state = TaskState.RUNNING;
        }
        // Runs even after SHUTDOWN, so a blocked data source is still released.
        resumeDataSource();
    }

    /**
     * No-op until dataSource is assigned.
     */
    public final void resumeDataSource() {
        TaskControlDataSource dataSource = this.dataSource;
        if (dataSource == null) {
            return;
        }
        dataSource.blockTimer.open();
    }

    public interface Callback2 {

    }
}
