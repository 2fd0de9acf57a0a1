/*
 * Receives a batch of log tasks and enqueues each one with LogUploadHelper in list order, logging
 * it at debug level first; a null or empty batch only writes an info message.
 */
package com.dalveren.app.tracking.splogger.helper;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.luban.api.aptlog.LogTask;
import com.dalveren.luban.api.aptlog.LogTaskHandler;
import com.dalveren.luban.base.logger.LLog;

import java.util.List;

public final class LogUploadCallback implements LogTaskHandler {
    public LogUploadCallback() {
    }

    @Override
    public final void handleTasks(List<LogTask> taskLists) {
        if (taskLists == null || taskLists.isEmpty()) {
            AppLogger.info("LogUploadHelper, taskLists is null or empty");
        } else {
            // Every task goes through the serial upload queue, one upload at a time.
            for (LogTask task : taskLists) {
                LLog.INSTANCE.d("LogUploadHelper", "LogUploadHelper, task: " + task);
                LogUploadHelper.enqueue(task);
            }
        }
    }
}
