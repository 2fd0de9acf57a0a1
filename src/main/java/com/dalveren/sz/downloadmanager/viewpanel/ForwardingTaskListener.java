/*
 * Wraps another TaskListener so the DownloadManagerMonitor debug table sees each task event before
 * the wrapped listener does. Each of the seven callbacks reads the monitor's enabled flag at the
 * moment of the event and forwards to the monitor when it is on. It then passes the same arguments
 * to the delegate when one is set. Because the flag is read per event, a task created while
 * monitoring was off never gets a monitor entry, and the monitor ignores that task's later
 * updates.
 */
package com.dalveren.sz.downloadmanager.viewpanel;

import com.dalveren.sz.downloadmanager.DownloadManager2;
import com.dalveren.sz.downloadmanager.listener.TaskListener;
import com.dalveren.sz.loadtask.type.LoadTaskState;

import java.util.Map;

public final class ForwardingTaskListener implements TaskListener {
    /**
     * May be null, in which case only the monitor, when enabled, receives events.
     */
    public TaskListener delegate;

    public ForwardingTaskListener(TaskListener taskListener) {
        this.delegate = taskListener;
    }

    @Override
    public final void onTaskCreate(String str, LoadTaskState loadTaskState, Map<String, Object> map) {
        if (DownloadManagerMonitor.getInstance().enabled) {
            // Registers a progress listener for this task with DownloadManager2 before the monitor
            // entry exists; this happens only while monitoring is enabled.
            DownloadManager2.getInstance().bindProgressListener(str, new androidx.appcompat.widget.ImageLoaderErrorLogger());
            DownloadManagerMonitor.getInstance().onTaskCreate(str, loadTaskState, map);
        }
        // The delegate is called whether or not the monitor is enabled, and always after the
        // monitor.
        TaskListener taskListener = this.delegate;
        if (taskListener != null) {
            taskListener.onTaskCreate(str, loadTaskState, map);
        }
    }

    @Override
    public final void onTaskFail(String str, long j, String str2, String str3, Map<String, Object> map) {
        if (DownloadManagerMonitor.getInstance().enabled) {
            DownloadManagerMonitor.getInstance().onTaskFail(str, j, str2, str3, map);
        }
        TaskListener taskListener = this.delegate;
        if (taskListener != null) {
            taskListener.onTaskFail(str, j, str2, str3, map);
        }
    }

    @Override
    public final void onTaskPaused(String str, Map<String, Object> map) {
        if (DownloadManagerMonitor.getInstance().enabled) {
            DownloadManagerMonitor.getInstance().onTaskPaused(str, map);
        }
        TaskListener taskListener = this.delegate;
        if (taskListener != null) {
            taskListener.onTaskPaused(str, map);
        }
    }

    @Override
    public final void onTaskRemove(String str, LoadTaskState loadTaskState, Map<String, Object> map) {
        if (DownloadManagerMonitor.getInstance().enabled) {
            DownloadManagerMonitor.getInstance().onTaskRemove(str, loadTaskState, map);
        }
        TaskListener taskListener = this.delegate;
        if (taskListener != null) {
            taskListener.onTaskRemove(str, loadTaskState, map);
        }
    }

    @Override
    public final void onTaskStart(String str, Map<String, Object> map) {
        if (DownloadManagerMonitor.getInstance().enabled) {
            DownloadManagerMonitor.getInstance().onTaskStart(str, map);
        }
        TaskListener taskListener = this.delegate;
        if (taskListener != null) {
            taskListener.onTaskStart(str, map);
        }
    }

    @Override
    public final void onTaskSuccess(String str, long j, Map<String, Object> map) {
        if (DownloadManagerMonitor.getInstance().enabled) {
            DownloadManagerMonitor.getInstance().onTaskSuccess(str, j, map);
        }
        TaskListener taskListener = this.delegate;
        if (taskListener != null) {
            taskListener.onTaskSuccess(str, j, map);
        }
    }

    @Override
    public final void onTaskTypeChange(String str, LoadTaskState loadTaskState, Map<String, Object> map) {
        if (DownloadManagerMonitor.getInstance().enabled) {
            DownloadManagerMonitor.getInstance().onTaskTypeChange(str, loadTaskState, map);
        }
        TaskListener taskListener = this.delegate;
        if (taskListener != null) {
            taskListener.onTaskTypeChange(str, loadTaskState, map);
        }
    }
}
