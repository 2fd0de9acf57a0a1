/*
 * Runs one queued log job: it starts the job's upload and, on success or error, calls the job's
 * matching callback and then starts the next queued job.
 */
package com.dalveren.app.tracking.splogger.helper

import com.dalveren.app.tracking.splogger.helper.LogUploadHelper.LogJob
import com.dalveren.app.tracking.splogger.helper.LogUploadHelper.taskQueue

object LogJobStarter : (LogJob) -> Unit {
    override fun invoke(job: LogJob) {
        SpLoggerHelper.uploadLogs(job.request, {
            job.onFinish?.invoke()
            taskQueue.startNext()
        }, {
            job.onError?.invoke(it)
            taskQueue.startNext()
        })
    }
}
