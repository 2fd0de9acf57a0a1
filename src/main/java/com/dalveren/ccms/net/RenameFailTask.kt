/*
 * Run through controller.mainHandler when the download cannot be renamed; it gives the listener
 * code 2 with empty data, reports code 2, then logs.
 */
package com.dalveren.ccms.net

import com.dalveren.ccms.util.CcmsLog

internal class RenameFailTask(
    private val listener: DownloadCallback,
    private val controller: DownloadHelper,
    private val pointKey: String,
    private val url: String
) : Runnable {
    override fun run() {
        listener.onResult(2, "")
        DownloadHelper.reportEvent(controller, pointKey, url, 2)
        CcmsLog.warn("CcmsFileDownload", "download url is " + url + " success , rename file failed")
    }
}
