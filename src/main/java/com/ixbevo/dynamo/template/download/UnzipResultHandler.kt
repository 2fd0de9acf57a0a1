package com.ixbevo.dynamo.template.download

import com.ixbevo.dynamo.log.DynamoLog
import com.ixbevo.dynamo.template.DynamoTemplateProvider
import java.io.File

/**
 * Receives the outcome of unpacking one zip downloaded into tempDirPath. On success, restore work is
 * queued on the single-thread downloadExecutor.
 */
class UnzipResultHandler(val pageId: String,val templateVersion: String,
                         val startTime: Long,val flowId: String,val requestType: Int,val md5: String,val tempDirPath: String) {
    fun onUnzipFailed(){
        DynamoTemplateProvider.instance.logEvent(pageId,"unzip",templateVersion,"7002")
        val message = "flowId=" + flowId + " readZipContent failed!"
        DynamoLog.warn(
            "DynamoDownloadHelper",
            message
        )
        DynamoTemplateProvider.instance.reportError(flowId)
    }
    fun onUnzipSuccess(result:LinkedHashMap<String, String>){
        DynamoTemplateProvider.instance.reportProgress(startTime, pageId,"unzip",templateVersion)
        val message = "flowId=$flowId readZipContent result: $result"
        DynamoLog.info(
            "DynamoDownloadHelper",
            message
        )
        // The finally deletes tempDirPath (File.delete removes a directory only when it is empty)
        // whether or not the submit succeeded. The queued task is given the unpacked result, so it
        // does not need the file.
        try {
            try {
                DownloadManager2.downloadExecutor.submit(
                    TemplateRestoreTask(
                        result,
                        pageId,
                        templateVersion,
                        md5,
                        flowId,
                        requestType
                    )
                )
            } catch (e: Exception) {
                val message = "flowId=$flowId downLoadTemplate: "
                DynamoLog.error(
                    "DynamoDownloadHelper",
                    message,
                    e
                )
                DynamoTemplateProvider.instance.reportError(flowId)
            }
        } finally {
            val file = File(tempDirPath)
            if (file.exists()) {
                file.delete()
            }
        }
    }
}
