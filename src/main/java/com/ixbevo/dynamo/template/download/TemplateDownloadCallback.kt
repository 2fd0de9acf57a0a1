/*
 * Turns a template download's outcome into the result of a suspended coroutine. On success it
 * resumes with Success(true) and then reports "downloadZip" progress. On failure it maps the
 * result code to an error string, logs an event with a code, resumes with Fail, and reports an
 * error for the flow.
 */
package com.ixbevo.dynamo.template.download

import com.ixbevo.dynamo.coroutine.CoroutineUtils
import com.ixbevo.dynamo.coroutine.DynamoResult
import com.ixbevo.dynamo.log.DynamoLog
import com.ixbevo.dynamo.template.DynamoTemplateProvider
import com.ixbevo.dynamo.template.interv.DownloadCallback
import kotlinx.coroutines.CancellableContinuation

/**
 * startTime is passed to reportProgress as the start of the download span. continuation is the
 * caller suspended until onResult runs.
 */
class TemplateDownloadCallback(
    private val startTime: Long,
    private val flowId: String,
    private val pageId: String,
    private val templateVersion: String,
    private val continuation: CancellableContinuation<DynamoResult>
) : DownloadCallback {

    /**
     * Progress is only logged and never resumes the continuation.
     */
    override fun onProgress(totalBytes: Long, downloadedBytes: Long, progress: Int) {
        (DynamoLog::info)("DynamoDownloadHelper", "flowId=$flowId downloadFile onProgress { totalBytes: $totalBytes, downloadedBytes: $downloadedBytes, progress: $progress }")
    }

    override fun onResult(resultCode: Int, resultParam: String) {
        (DynamoLog::info)("DynamoDownloadHelper", "flowId=$flowId downloadFile onResult { resultCode: $resultCode, resultParam: $resultParam }")
        if (resultCode == DownloadStatus.SUCCESS.value) {
            // Progress is reported only after the continuation has been handed the success result.
            CoroutineUtils.resumeIfActive(
                continuation,
                DynamoResult.Success(true),
                "flowId=$flowId download template success"
            )
            DynamoTemplateProvider.instance.reportProgress(
                startTime,
                pageId,
                "downloadZip",
                templateVersion
            )
        } else {
            // MD5_ERROR gives "md5_no_match" and event "7003". RENAME_ERROR gives
            // "error_rename_error" and "7005". Every other non-success code gives
            // "errordownload_failed", with resultParam appended to the "7006:" event.
            val errorResult = when {
                resultCode == DownloadStatus.MD5_ERROR.value -> {
                    DynamoTemplateProvider.instance.logEvent(
                        pageId,
                        "downloadZip",
                        templateVersion,
                        "7003"
                    )
                    "md5_no_match"
                }
                resultCode == DownloadStatus.RENAME_ERROR.value -> {
                    DynamoTemplateProvider.instance.logEvent(
                        pageId,
                        "downloadZip",
                        templateVersion,
                        "7005"
                    )
                    "error_rename_error"
                }
                else -> {
                    DynamoTemplateProvider.instance.logEvent(
                        pageId,
                        "downloadZip",
                        templateVersion,
                        "7006:$resultParam"
                    )
                    "errordownload_failed"
                }
            }
            // errorCode carries the raw result code, and errorMsg carries the string mapped above.
            CoroutineUtils.resumeIfActive(
                continuation,
                DynamoResult.Fail(errorCode = resultCode, errorMsg = errorResult),
                "flowId=$flowId download template failed"
            )
            //如果下载模板出现问题，删除模板
            DynamoTemplateProvider.instance.reportError(flowId)
            (DynamoLog::warn)("DynamoDownloadHelper", "flowId=$flowId downloadFile failed! { resultCode: $resultCode, resultParam: $resultParam }")
        }
    }
}
