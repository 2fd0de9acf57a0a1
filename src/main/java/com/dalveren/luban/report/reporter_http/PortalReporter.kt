package com.dalveren.luban.report.reporter_http

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.model.ReportTask
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody

object PortalReporter : OkHttpReporter() {

  override suspend fun buildRequest(reportTask: ReportTask): Request {
    LLog.verbose("PortalReporter", "buildRequest")
    val jsonData: String? = reportTask.getJsonData()
    val builder: Request.Builder = SigUtils.addSigHeader(jsonData)
    val requestBody: RequestBody = RequestBody.create(
        "application/json; charset=utf-8".toMediaTypeOrNull(), jsonData ?: ""
    )
    return builder.url(reportTask.reportUrl())
        .post(requestBody)
        .build()
  }

}
