/*
 * Main-thread end of a verified DownloadManager2 download: the listener gets code 0 with
 * {"filePath": newFilePath} as its data, then reportResult sends code 0 and the url under
 * reportKey.
 */
package com.dalveren.ccms.net

import com.dalveren.ccms.util.CcmsLog
import org.json.JSONObject

internal class SuccessNotifyTaskV2(
    private val url: String,
    private val newFilePath: String,
    private val listener: DownloadCallback,
    private val manager: DownloadManager2,
    private val reportKey: String
) : Runnable {
    override fun run() {
        CcmsLog.verbose("V2", "download file success, url = $url")
        val json = JSONObject()
        json.put("filePath", newFilePath)
        val dataStr = json.toString()
        listener.onResult(0, dataStr)
        DownloadManager2.reportResult(manager, reportKey, 0, url)
    }
}
