package com.dalveren.leego.packagemanager

/**
 * Download callbacks of the debug tools, which report a failure as an exception.
 */
object DownloadUtil {

    interface OnDownloadListener {
        fun onDownloading(progress: Int)

        fun onDownloadSuccess(savedFile: String)

        fun onDownloadFailed(exception: Exception?)
    }
}
