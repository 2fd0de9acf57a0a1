package com.dalveren.filepreview

/**
 * Fetches the file that a preview shows; the result comes back through [DownloadCallback].
 */
interface FileDownloader {

    interface DownloadCallback {
        fun onError()

        fun onSuccess(filePath: String)
    }
}
