package com.dalveren.leego.adapter.packagermanager

/**
 * Downloads bundle archives for the asset manager; the app gives its downloader at start-up.
 */
interface IDREAssetDownloader {

    /**
     * Downloads downloadUrl into directory/name, checks it against md5 (when not empty) and
     * reports to listener.
     */
    fun download(downloadUrl: String, directory: String, name: String?, md5: String, listener: OnDownloadListener)

    interface OnDownloadListener {
        fun onDownloading(progress: Int)

        fun onDownloadSuccess(path: String)

        fun onDownloadFailed(errorCode: Int, message: String)
    }
}
