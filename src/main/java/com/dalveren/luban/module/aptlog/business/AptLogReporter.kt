/*
 * Turns a ReportTask into an OkHttp request for its reportUrl. A GET sends no body, while a POST
 * sends the multipart body given at construction or, if there is none, the task's JSON.
 */
package com.dalveren.luban.module.aptlog.business

import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.report.reporter_http.OkHttpReporter
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull

internal class AptLogReporter(val method: HttpMethod = HttpMethod.POST, private val body: MultipartBody? = null) : OkHttpReporter() {
    override suspend fun buildRequest(event: ReportTask): Request {
        val builder = Request.Builder()
        if (method == HttpMethod.GET) {
            return builder.get().url(event.reportUrl()).build()
        }
        var requestBody: RequestBody? = body
        // A null JSON payload becomes an empty body with the JSON media type, so no error is
        // raised.
        if (requestBody == null) {
            requestBody = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), event.getJsonData() ?: "")
        }
        return builder.url(event.reportUrl()).post(requestBody).build()
    }
}
