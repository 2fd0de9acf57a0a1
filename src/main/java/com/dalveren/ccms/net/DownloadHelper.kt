package com.dalveren.ccms.net

import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.biometric.g0
import com.dalveren.app.util.DownloadProgressAdapter
import com.dalveren.ccms.CcmsConfig
import com.dalveren.ccms.fileDownloader.FileDownloader
import com.dalveren.ccms.fileDownloader.core.DownloadRequest
import com.dalveren.ccms.fileDownloader.retry.RetryConfig
import com.dalveren.ccms.util.CcmsLog
import org.json.JSONObject
import java.io.File
import java.util.concurrent.ExecutorService

class DownloadHelper(val mDirPath: String, service: ExecutorService?, val config: CcmsConfig) {

    val downloader = FileDownloader(service)
    val mainHandler = Handler(Looper.getMainLooper())


    /**
     * Downloads the file of a module's file node into "<mDirPath>/<module>/<md5 of url>" (written
     * first to "<that>.tmp") and checks its md5. oldUrl is the node's previous value, the url itself
     * or the JSON {"url", "md5"} the node keeps once downloaded; its file is deleted once the new
     * one is in place. onSuccess or onFailure runs on the main thread.
     */
    fun download(
        moduleName: String,
        url: String,
        md5: String,
        oldUrl: String,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        val dir = mDirPath + File.separator + moduleName
        File(dir).mkdirs()
        val fileName = g0.k(url)
        val filePath = dir + File.separator + fileName
        val downloadPath = "$filePath.tmp"
        val previousUrl = try {
            org.json.JSONObject(oldUrl).optString("url")
        } catch (e: Exception) {
            oldUrl
        }
        val oldPath = if (previousUrl.isEmpty() || previousUrl == url) "" else dir + File.separator + g0.k(previousUrl)
        val request = try {
            DownloadRequest(Uri.parse(url))
        } catch (e: IllegalArgumentException) {
            CcmsLog.error("CcmsFileDownload", e)
            mainHandler.post { onFailure() }
            return
        }
        request.destinationPath = downloadPath
        request.allowResume = false
        request.retryPolicy = RetryConfig()
        val listener = DownloadProgressAdapter(object : com.dalveren.app.ccms.DownloadCallback {
            override fun onProgress(total: Long, current: Long, progress: Int) {
            }

            override fun onResult(error: Int, message: String) {
                // The download failure (1) comes on the downloader's thread, the rest on the main
                // thread.
                if (error == 0) {
                    onSuccess()
                } else {
                    mainHandler.post { onFailure() }
                }
            }
        })
        request.callback = FileDownloadCallbackV1(
            this, listener, oldPath, downloadPath, fileName, filePath, md5, url, oldPath.isNotEmpty()
        )
        downloader.enqueue(request)
    }

    companion object {
        // Sends a JSON object with key, code and url to config.builder.logger. Nothing is sent
        // when no logger is set, and any exception is logged instead of thrown.
        @JvmStatic
        fun reportEvent(
            helper: DownloadHelper,
            key: String,
            url: String,
            code: Int
        ) {
            try {
                val jsonObject = JSONObject().apply {
                    put("key", key)
                    put("code", code)
                    put("url", url)
                }

                val report = helper.config.builder.logger
                if(report != null) {
                    report.logPoint(jsonObject)
                }
            } catch (ex: Exception) {
                CcmsLog.logException("internal", ex)
            }
        }
    }
}
