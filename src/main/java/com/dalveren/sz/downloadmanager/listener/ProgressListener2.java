/*
 * Receives TaskProgressInfo updates, one call per progress report for a task.
 */
package com.dalveren.sz.downloadmanager.listener;

public interface ProgressListener2 {
    void onProgress(TaskProgressInfo taskProgressInfo);
}
