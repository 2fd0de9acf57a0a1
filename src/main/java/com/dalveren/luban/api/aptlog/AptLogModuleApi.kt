/*
 * Declares the log-task contract, in which tasks are fetched through a handler, files are uploaded
 * against a LogTask with a callback, and failures and tracker stages are reported back.
 */
package com.dalveren.luban.api.aptlog

import java.io.File

interface AptLogModuleApi {
    fun fetchLogTaskWithMap(params: Map<String, String>?, handler: LogTaskHandler)
    fun uploadLogsWithFilePath(files: List<File>, task: LogTask, callback: UploadCallback)
    fun handleLogTask(source: AptLogSource, delay: Int, logParams: Map<String, String>?, listener: AptLogFailureListener?)
    fun reportLogTrackerInfoWithTrackType(trackType: String, stage: String, traceId: String, stageInfo: String, errorInfo: String, level: Int)
    fun logReportInit()
}
