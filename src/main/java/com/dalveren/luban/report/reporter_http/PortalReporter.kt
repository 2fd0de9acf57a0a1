/*
 * Builds the signed JSON upload request for a report task and exposes a call that sends a heap
 * dump's metadata. The signature header comes from SigUtils over the raw JSON, and the request
 * goes as a POST to the task's report URL.
 */
package com.dalveren.luban.report.reporter_http

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.reporter.ReportResult
import com.dalveren.luban.module.koom.data.FileMetaParam
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody

object PortalReporter : OkHttpReporter() {

  override suspend fun buildRequest(reportTask: ReportTask): Request {
    LLog.verbose("PortalReporter", "buildRequest")
    val jsonData: String? = reportTask.getJsonData()
    // The signature is computed over the same uncompressed JSON text that becomes the body, so the
    // two must stay byte-identical.
    val builder: Request.Builder = SigUtils.addSigHeader(jsonData)
    // A null payload is sent as an empty body.
    val requestBody: RequestBody = RequestBody.create(
        "application/json; charset=utf-8".toMediaTypeOrNull(), jsonData ?: ""
    )
    return builder.url(reportTask.reportUrl())
        .post(requestBody)
        .build()
  }

  /** Sends the metadata of a KOOM heap dump (JSON, to the task's metadata URL) before its file goes up. */
  suspend fun reportLeakHprofFileMetaInfo(param: FileMetaParam, retryCounter: Int): ReportResult =
      reportResult(param, retryCounter)

}
