package com.dalveren.ccms.net

import android.os.Handler
import android.os.Looper
import com.dalveren.ccms.CcmsConfig
import com.dalveren.ccms.fileDownloader.FileDownloader
import com.dalveren.ccms.util.CcmsLog
import org.json.JSONObject
import java.util.concurrent.ExecutorService

class DownloadHelper(val mDirPath: String, service: ExecutorService?, val config: CcmsConfig) {

    val downloader = FileDownloader(service)
    val mainHandler = Handler(Looper.getMainLooper())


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
