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
        // A null or empty task list is only logged.
        if (taskLists == null || taskLists.isEmpty()) {
            AppLogger.info("LogUploadHelper, taskLists is null or empty");
        } else {
            // Only the first task is uploaded; any other tasks in the list are not handled.
            LLog.INSTANCE.d("LogUploadHelper", "LogUploadHelper, task: " + taskLists.get(0));
            SpLoggerHelper.INSTANCE.uploadLogs(taskLists.get(0), null, null);
        }
    }
}
