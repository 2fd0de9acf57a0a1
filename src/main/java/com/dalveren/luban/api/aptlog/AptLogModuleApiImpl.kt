/*
 * Implements AptLogModuleApi with empty bodies: no task is fetched and no file uploaded, and the
 * handler, callback and listener passed in are never invoked, so a caller waiting on them gets no
 * reply.
 */
package com.dalveren.luban.api.aptlog

import java.io.File

class AptLogModuleApiImpl : AptLogModuleApi {

    override fun fetchLogTaskWithMap(params: Map<String, String>?, handler: LogTaskHandler) {
        //do nothing
    }

    override fun uploadLogsWithFilePath(
        files: List<File>,
        task: LogTask,
        callback: UploadCallback
    ) {
        //do nothing
    }

    override fun handleLogTask(
        source: AptLogSource,
        delay: Int,
        logParams: Map<String, String>?,
        listener: AptLogFailureListener?
    ) {
        //do nothing
    }

    override fun reportLogTrackerInfoWithTrackType(
        trackType: String,
        stage: String,
        traceId: String,
        stageInfo: String,
        errorInfo: String,
        level: Int
    ) {
        //do nothing
    }

    /**
     * Left empty like the other methods, so initialising reporting has no effect here.
     */
    override fun logReportInit() {

    }


}
