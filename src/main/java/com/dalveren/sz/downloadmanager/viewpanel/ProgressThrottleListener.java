/*
 * Wraps a ProgressListener2 to feed one task's byte counts into DownloadManagerMonitor, pushing to
 * the panel only in coarse steps while every report still reaches the delegate.
 */
package com.dalveren.sz.downloadmanager.viewpanel;

import com.dalveren.sz.downloadmanager.listener.ProgressListener2;
import com.dalveren.sz.downloadmanager.listener.TaskProgressInfo;

public final class ProgressThrottleListener implements ProgressListener2 {
    public final ProgressListener2 delegate;
    /**
     * -1 means nothing has been pushed yet; it only moves while the monitor is enabled.
     */
    public long lastReportedBytes = -1;
    public final String taskId;

    public ProgressThrottleListener(String str, ProgressListener2 progressListener2) {
        this.taskId = str;
        this.delegate = progressListener2;
    }

    @Override
    public final void onProgress(TaskProgressInfo taskProgressInfo) {
        if (DownloadManagerMonitor.getInstance().enabled) {
            long j = taskProgressInfo.downloadedBytes;
            long j2 = this.lastReportedBytes;
            // Progress is pushed to the panel only every 100 KB (or on the first report).
            if (j - j2 >= 102400 || j2 == -1) {
                this.lastReportedBytes = j;
                DownloadManagerMonitor.getInstance().reportProgress(this.taskId, taskProgressInfo, true);
            } else {
                DownloadManagerMonitor.getInstance().reportProgress(this.taskId, taskProgressInfo, false);
            }
        }
        ProgressListener2 progressListener2 = this.delegate;
        if (progressListener2 != null) {
            progressListener2.onProgress(taskProgressInfo);
        }
    }
}
