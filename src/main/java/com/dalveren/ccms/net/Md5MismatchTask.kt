/*
 * Run through controller.mainHandler after a failed md5 check: the listener gets code 3 with empty
 * data, both md5 values are logged, and code 3 is reported under pointKey.
 */
package com.dalveren.ccms.net

import com.dalveren.ccms.util.CcmsLog

internal class Md5MismatchTask constructor(
    private val listener: DownloadCallback,
    private val url: String,
    private val fileMd5: String?,
    private val targetMd5: String,
    private val controller: DownloadHelper,
    private val pointKey: String
) : Runnable {
    override fun run() {
        listener.onResult(3, "")
        CcmsLog.warn(
            "CcmsFileDownload",
            "download url is " + url + " success , md5 check failed，filemd5=" + fileMd5 + ", tartgetmd5=" + targetMd5
        )
        DownloadHelper.reportEvent(controller, pointKey, url, 3)
    }
}
