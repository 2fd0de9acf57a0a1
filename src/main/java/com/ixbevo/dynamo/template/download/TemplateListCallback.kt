/*
 * Handles the answer to one template-list request sent by DownloadManager2. onError only reports
 * the error code under the joined page ids. onSuccess checks each returned page module and skips
 * invalid ones and URLs already in DownloadManager2.downloadingUrls. It marks each remaining URL
 * and launches a DownloadTemplateCoroutine for it on the main dispatcher. Invalid modules are
 * reported once as 7001 after the loop, and the whole response is logged last.
 */
package com.ixbevo.dynamo.template.download

import com.google.gson.Gson
import com.ixbevo.dynamo.coroutine.CoroutineErrorHandler
import com.ixbevo.dynamo.coroutine.ErrorHandler
import com.ixbevo.dynamo.log.DynamoLog
import com.ixbevo.dynamo.template.DynamoTemplateProvider
import com.ixbevo.dynamo.template.download.bean.TemplateDownloadResponse
import com.ixbevo.dynamo.template.download.config.DynamoUiConfig
import com.ixbevo.dynamo.template.interv.TemplateCallback
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * pageIdBuilder, startTime and flowId come from requestTemplateList, and pageIdBuilder is read
 * with toString as the page key of every event.
 */
class  TemplateListCallback (val pageIdBuilder: StringBuilder, val startTime:Long, val flowId:String,val requestType:Int,val sourceTag:String?):TemplateCallback<Any> {
    override fun onError(errorCode: Int, errorMsg: String?, errorData: String?) {
        DynamoTemplateProvider.instance.logEvent(pageIdBuilder.toString(),"downloadPrecheck","",errorCode.toString())
        val message = "flowId=" + flowId+
                " requestTemplateList ERR: errorCode=" +
                errorCode + ",errorMsg=" +
                errorMsg + ",errorData=" + errorData
        DynamoLog.error(
            "DynamoDownloadHelper",
            message
        )
    }

    override fun onSuccess(result: Any?) {
        // A null result is accepted, but a non-null result of any other type makes this cast
        // throw.
        val templateDownloadResponse = result as TemplateDownloadResponse?
        DynamoTemplateProvider.instance.reportProgress(startTime, pageIdBuilder.toString(),"downloadPrecheck","")
        var invalidTemplate = false
        if (templateDownloadResponse != null && templateDownloadResponse.pageTemplateList != null) {
            for (pageModule in templateDownloadResponse.pageTemplateList!!) {
                // A null element throws here through the !! before any later module is looked at.
                if (!pageModule!!.isValid()) {
                    DynamoLog.warn("DynamoDownloadHelper", "flowId =" + flowId + " requestTemplateList pageModule is invalide")
                    invalidTemplate = true
                    // Only a flag is set, so 7001 is logged once however many modules are invalid.
                    continue
                }
                val pageId: String = pageModule.pageId
                val downloadUrl: String = pageModule.downloadUrl
                val md5: String = pageModule.fileHash
                val templateVersion: String = pageModule.templateVersion
                val versionCode: Int = pageModule.templateVersionCode
                DynamoLog.info(
                    "DynamoDownloadHelper",
                    "flowId=" + flowId + " downLoadTemplate, start download. { pageId: " + pageId + ", url: " + downloadUrl + ", md5: " + md5 + ", templateVersion:" + templateVersion
                )
                val isDownloading = DownloadManager2.downloadingUrls.contains(downloadUrl)
                val message = "isDownloading=" + isDownloading +" for url:" + downloadUrl
                DynamoLog.info(
                    "DynamoDownloadHelper",
                    message
                )
                // A match can only come from a mark made outside this loop, because each iteration
                // clears its own mark before the next one starts.
                if (isDownloading) {
                    DynamoLog.warn("DynamoDownloadHelper", "flowId=" + flowId + " downLoadTemplate isLoading!")
                    continue
                }
                DynamoTemplateProvider.instance.startDownloadTemplate(flowId,pageId,templateVersion)
                try {
                    DownloadManager2.setDownloading(downloadUrl)
                    val tempDirPath: String = DynamoUiConfig.tempDirPath
                    val maxTryCount: Int = DynamoTemplateProvider.instance.getTemplateDownloadConfig().downLoadRetryCount
                    val timeOut: Int = DynamoTemplateProvider.instance.getTemplateDownloadConfig().downLoadTimeout
                    // The handler runs only if the coroutine throws, and it then clears the mark
                    // for this URL.
                    CoroutineScope(
                        Dispatchers.Main + CoroutineErrorHandler(
                            CoroutineExceptionHandler.Key,
                            ErrorHandler { _, _ ->
                            DownloadManager2.removeDownloading(downloadUrl)
                        })
                    ).launch {
                        with(DownloadTemplateCoroutine(
                            pageId,
                            templateVersion,
                            flowId,
                            requestType,
                            tempDirPath,
                            md5,
                            downloadUrl,
                            timeOut,
                            maxTryCount,
                            versionCode,
                            sourceTag ?: ""
                        )) { execute() }
                    }
                    // launch returns without waiting for execute, so the mark is cleared here
                    // right after the launch and not when the download ends.
                    DownloadManager2.removeDownloading(downloadUrl)
                } catch (throwable: Throwable) {
                    DynamoLog.error(
                        "DynamoDownloadHelper",
                        "downloadTemplate err:$throwable"
                    )
                    DownloadManager2.removeDownloading(downloadUrl)
                }
            }

        }
        if (invalidTemplate) {
            DynamoTemplateProvider.instance.logEvent(pageIdBuilder.toString(),"downloadPrecheck","","7001")
        }
        // Gson serializes the raw result, so a null response is logged as "null".
        val message = "flowId=" + flowId+
                " requestTemplateList success " + Gson().toJson(
            result
        )
        DynamoLog.info(
            "DynamoDownloadHelper",
            message
        )
    }
}
