/*
 * Posted to the main thread after a failed md5 check of a DownloadManager2 download: the listener
 * gets code 3 with empty data, both md5 values are logged, and reportResult sends code 3 under
 * reportKey.
 */
package com.dalveren.ccms.net

import com.dalveren.ccms.util.CcmsLog

internal class Md5MismatchTaskV2(
    private val listener: DownloadCallback,
    private val url: String,
    private val fileMd5: String?,
    private val targetMd5: String,
    private val manager: DownloadManager2,
    private val reportKey: String
) : Runnable {
    override fun run() {
        listener.onResult(3, "")
        CcmsLog.warn(
            "V2",
            "download url is " + url + " success , md5 check failed，filemd5=" + fileMd5 + ", tartgetmd5=" + targetMd5
        )
        DownloadManager2.reportResult(
            manager,
            reportKey, 3, url
        )
    }
}
