/*
 * Routes a download's outcome to the preview view: failure reports an error, and success opens the
 * downloaded file.
 */
package com.dalveren.filepreview.rn

import com.dalveren.filepreview.FileDownloader
import java.io.File

class DownloadListener(private val view: PreviewView2) : FileDownloader.DownloadCallback {
    override fun onError() {
        view.notifyFailed()
    }

    override fun onSuccess(filePath: String) {
        view.showFile(File(filePath))
    }

}
