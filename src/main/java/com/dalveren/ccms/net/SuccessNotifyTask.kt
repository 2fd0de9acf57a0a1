/*
 * Run through controller.mainHandler after a verified download; the listener gets code 0 with
 * {"filePath": newFilePath} as its data, and the success is reported under pointKey.
 */
package com.dalveren.ccms.net

import com.dalveren.ccms.util.CcmsLog
import org.json.JSONObject

internal class SuccessNotifyTask(
    private val url: String,
    private val newFilePath: String,
    private val listener: DownloadCallback,
    private val controller: DownloadHelper,
    private val pointKey: String
) : Runnable {
    override fun run() {
        CcmsLog.info("CcmsFileDownload", "download file success, url = $url")
        val json = JSONObject()
        json.put("filePath", newFilePath)
        val dataStr = json.toString()
        listener.onResult(0, dataStr)
        DownloadHelper.reportEvent(controller, pointKey, url, 0)
    }
}
