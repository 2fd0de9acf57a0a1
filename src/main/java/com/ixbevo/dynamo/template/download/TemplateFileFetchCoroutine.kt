/*
 * Starts the zip download through DynamoTemplateProvider and suspends until
 * TemplateDownloadCallback, which holds the continuation, resumes it with the result.
 */
package com.ixbevo.dynamo.template.download

import android.os.SystemClock
import com.ixbevo.dynamo.coroutine.DynamoResult
import com.ixbevo.dynamo.template.DynamoTemplateProvider
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * @description: 进行模板文件下载
 */
internal class TemplateFileFetchCoroutine(
    private val flowId: String,
    private val downloadUrl: String,
    private val tempDirPath: String,
    private val pageId: String,
    private val md5: String,
    private val timeOut: Int,
    private val maxTryCount: Int,
    private val templateVersion: String
) {

    suspend fun execute(): DynamoResult = suspendCancellableCoroutine { continuation ->
        val downloadStartTime = SystemClock.elapsedRealtime()
        // The file is saved as ${pageId}.zip inside tempDirPath, which is the path
        // DownloadTemplateCoroutine opens afterwards. md5, timeOut and maxTryCount are passed
        // straight through.
        DynamoTemplateProvider.instance.download(
            flowId, downloadUrl, tempDirPath, "${pageId}.zip", md5,
            timeOut, maxTryCount, TemplateDownloadCallback(
                downloadStartTime, flowId, pageId, templateVersion, continuation
            )
        )
    }
}
