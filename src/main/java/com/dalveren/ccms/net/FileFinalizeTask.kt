package com.dalveren.ccms.net

import android.text.TextUtils
import androidx.biometric.g0
import com.dalveren.ccms.util.CcmsLog
import com.dalveren.szconfigurationcenter.ConfigUtils
import java.io.File

/**
 * Moves a finished download into place, checks it against md5 and posts exactly one outcome to the
 * main handler: 0 success, 3 check mismatch, 2 rename failed. Meant to run on a worker executor
 * because it does file IO.
 */
internal class FileFinalizeTask(
    private val controller: DownloadHelper,
    private val listener: DownloadCallback,
    private val oldFilePath: String,
    private val downloadFilePath: String,
    private val newFileName: String,
    private val newFilePath: String,
    private val md5: String,
    private val url: String,
    private val pointKey: String,
    private val shouldOverwrite: Boolean
) : Runnable {
    override fun run() {
        // The old file is deleted only after the rename and check succeed, so a failed finalize
        // keeps the old copy.
        // The check below reads newFilePath, so newFilePath must be where renaming
        // downloadFilePath to newFileName leaves the file.
        if (ConfigUtils.renameFile(File(downloadFilePath), newFileName)) {
            val fileMd5 = g0.j(File(newFilePath))
            // TextUtils.equals is null-safe. A null result never equals the non-null md5, so it
            // counts as a mismatch.
            if (TextUtils.equals(fileMd5, md5)) {
                if (shouldOverwrite && oldFilePath != newFilePath) {
                    ConfigUtils.deleteFile(oldFilePath)
                    CcmsLog.debug("CcmsFileDownload", "download fully file success , delete old file .")
                }
                controller.mainHandler.post(
                    SuccessNotifyTask(
                        url,
                        newFilePath,
                        listener,
                        controller,
                        pointKey
                    )
                )
            } else {
                // md5 check failed
                if (shouldOverwrite) {
                    // Without shouldOverwrite the mismatched file stays at newFilePath.
                    ConfigUtils.deleteFile(newFilePath)
                }
                controller.mainHandler.post(
                    Md5MismatchTask(
                        listener, url, fileMd5, md5, controller, pointKey
                    )
                )
            }
        } else {
            // rename failed
            controller.mainHandler.post(RenameFailTask(listener, controller, pointKey, url))
        }
    }
}
