/*
 * Turns the callback-based template data request of DynamoTemplateProvider into a suspending call
 * that returns Success or Fail.
 */
package com.ixbevo.dynamo.template.download

import android.os.SystemClock
import com.ixbevo.dynamo.coroutine.CoroutineUtils
import com.ixbevo.dynamo.coroutine.DynamoResult
import com.ixbevo.dynamo.log.DynamoLog
import com.ixbevo.dynamo.template.DynamoTemplateProvider
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * @description: 进行模板数据获取（挂起与恢复）
 */
internal class TemplateDataFetchCoroutine(
    private val flowId: String,
    private val pageId: String,
    private val templateVersion: String,
    private val versionCode: Int,
    private val sourceTag: String
) {

    /**
     * The coroutine stays suspended until the request callback runs. startTime is taken before the
     * request, so the progress report on success gets the moment the request began.
     */
    suspend fun execute(): DynamoResult = suspendCancellableCoroutine { continuation ->
        val startTime = SystemClock.elapsedRealtime()
        DynamoTemplateProvider.instance.requestTemplateData(
            flowId, pageId, templateVersion, versionCode, sourceTag
        ) { success, code ->
            if (success) {
                DynamoTemplateProvider.instance.reportProgress(startTime, pageId, "fetchData", templateVersion)
                // DownloadTemplateCoroutine never reads the empty payload; it only checks whether
                // the result is Success.
                CoroutineUtils.resumeIfActive(continuation, DynamoResult.Success(""), "getTemplateData success")
                DynamoLog.logger?.info("SPPDynamicSDK_DynamoDownloadHelper", "flowId=$flowId requestTemplateDate success ")
            } else {
                DynamoTemplateProvider.instance.logEvent(pageId, "fetchData", templateVersion, "$code")
                DynamoTemplateProvider.instance.reportError(flowId)
                // The callback's code reaches only logEvent, and the Fail result here carries -1
                // and an empty message.
                CoroutineUtils.resumeIfActive(continuation, DynamoResult.Fail(-1, ""), "getTemplateData fail")
                DynamoLog.logger?.info("SPPDynamicSDK_DynamoDownloadHelper", "flowId=$flowId requestTemplateDate err")
            }
        }
    }
}
