/*
 * Receives the outcome of one download and routes it: a finished download is handed to
 * FileFinalizeTask on controller.config.executor for renaming and the md5 check, a failure gives
 * the listener code 1 and is reported through DownloadHelper.reportEvent, and progress is logged
 * and forwarded. The class only carries the paths and md5 through to FileFinalizeTask and never
 * touches the file itself.
 */
package com.dalveren.ccms.net

import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.app.util.DownloadProgressAdapter
import com.dalveren.ccms.fileDownloader.callback.DownloadCallback
import com.dalveren.ccms.fileDownloader.core.DownloadRequest
import com.dalveren.ccms.util.CcmsLog

internal class FileDownloadCallbackV1(
        private val controller: DownloadHelper,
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
            // Argument order must match FileFinalizeTask's constructor: url comes before the fixed
            // report key, the reverse of FileDownloadCallbackV2.
            ExecutorProxy.executeOn(
                FileFinalizeTask(
                    controller,
                    listener,
                    oldFilePath,
                    downloadFilePath,
                    newFileName,
                    newFilePath,
                    md5,
                    url,
                    "externalModule.externalNode",
                    shouldOverwrite
                ),
                controller.config.executor
            )
        }

        override fun onFailure(request: DownloadRequest, errorMsg: String) {
            CcmsLog.error("CcmsFileDownload", "download file failed errorMsg = $errorMsg, url:${request.uri}")
            // On failure the listener gets code 1 with empty data, and the same code is reported
            // under the fixed key.
            this.listener.onResult(1, "")
            DownloadHelper.reportEvent(
                controller,
                "externalModule.externalNode",
                url,
                1
            )
        }

        override fun onProgress(totalSize: Long, downloadSize: Long, progress: Int) {
            CcmsLog.error(
                "CcmsFileDownload",
                "have download " + downloadSize + " and need to download " + totalSize
            )
            this.listener.onProgress(totalSize, downloadSize, progress)
        }
    }
