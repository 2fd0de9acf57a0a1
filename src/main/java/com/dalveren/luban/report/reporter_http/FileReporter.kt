/*
 * Sends a POST with a fixed multipart body to the task's report URL. The request builder comes
 * from SigUtils.addSigHeader, which is given the task's JSON data cast to String.
 */
package com.dalveren.luban.report.reporter_http

import com.dalveren.luban.common.model.ReportTask
import okhttp3.MultipartBody
import okhttp3.Request

class FileReporter(val fileBody: MultipartBody) : OkHttpReporter() {
    override suspend fun buildRequest(task: ReportTask): Request {
        val builder: Request.Builder = SigUtils.addSigHeader(jsonData = task.getJsonData() as String)
        return builder
            .url(task.reportUrl())
            .post(fileBody)
            .build()
    }
}
