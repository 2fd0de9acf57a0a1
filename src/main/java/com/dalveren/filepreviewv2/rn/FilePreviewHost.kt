/*
 * Defines what a React Native preview view must provide, and sends a path either straight to
 * display or to a download. PreviewLoader.loadPreview parses the path as a Uri. A hierarchical
 * path with no scheme, or a file: Uri, becomes a File passed to showLocalFile. Anything else goes
 * to loadFile, whose callback turns onSuccess into showLocalFile and onError into notifyError.
 */
package com.dalveren.filepreviewv2.rn

import android.net.Uri
import com.facebook.react.bridge.LifecycleEventListener
import com.dalveren.filepreviewv2.FileDownloader
import java.io.File

interface FilePreviewHost : LifecycleEventListener {

    fun setFilePath(filePath: String)

    fun loadFile(
        filePath: String,
        listener: FileDownloader.DownloadCallback
    )

    fun notifyError()

    fun showLocalFile(file: File)

    object PreviewLoader {
        fun loadPreview(
            host: FilePreviewHost,
            filePath: String
        ) {
            val uri = Uri.parse(filePath)

            val file = when {
                uri.scheme.isNullOrEmpty() && uri.isHierarchical -> {
                    filePath
                }
                uri.scheme == "file" -> {
                    // A null uri.path makes file null, so the original string is sent to the
                    // download branch.
                    uri.path
                }
                else -> {
                    null
                }
            }?.let {
                File(it)
            }

            if (file != null) {
                host.showLocalFile(file)
            } else {
                host.loadFile(filePath, object : FileDownloader.DownloadCallback {
                    override fun onError() {
                        host.notifyError()
                    }

                    override fun onSuccess(filePath: String) {
                        host.showLocalFile(File(filePath))
                    }

                })
            }
        }
    }
}
