/*
 * Receives the outcome of one download started for DownloadManager2. Success hands the file to
 * FileFinalizeTaskV2 on manager.config.executor, failure gives the listener code 1 and reports it
 * through DownloadManager2.reportResult, and progress is logged at verbose level and passed on
 * unchanged.
 */
package com.dalveren.ccms.net

import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.app.util.DownloadProgressAdapter
import com.dalveren.ccms.fileDownloader.callback.DownloadCallback
import com.dalveren.ccms.fileDownloader.core.DownloadRequest
import com.dalveren.ccms.util.CcmsLog

internal class FileDownloadCallbackV2(
        private val manager: DownloadManager2,
        private val listener: DownloadProgressAdapter,
        private val oldFilePath: String,
        private val downloadFilePath: String,
        private val newFileName: String,
        private val newFilePath: String,
        private val md5: String,
        private val url: String,
        private val shouldOverwrite: Boolean
    ) : DownloadCallback {

        override fun onSuccess(request: DownloadRequest) {
            // FileFinalizeTaskV2 takes the report key before the url, so the fixed key and the url
            // appear in the opposite order to FileDownloadCallbackV1.
            ExecutorProxy.executeOn(FileFinalizeTaskV2(
                manager,
                listener,
                oldFilePath,
                downloadFilePath,
                newFileName,
                newFilePath,
                md5,
                "externalModule.externalNode",
                url,
                shouldOverwrite
            ), manager.config.executor)
        }

        override fun onFailure(request: DownloadRequest, errorMsg: String) {
            // Nothing is renamed or deleted here; only the listener and the report see code 1 with
            // empty data.
            CcmsLog.error("V2", "download file failed errorMsg = $errorMsg, url:${request.uri}, path:$downloadFilePath")
            this.listener.onResult(1, "")
            DownloadManager2.reportResult(
                manager,
                "externalModule.externalNode", 1, url
            )
        }

        override fun onProgress(totalSize: Long, downloadSize: Long, progress: Int) {
            CcmsLog.verbose(
                "V2",
                "have download " + downloadSize + " and need to download " + totalSize
            )
            this.listener.onProgress(totalSize, downloadSize, progress)
        }
    }
