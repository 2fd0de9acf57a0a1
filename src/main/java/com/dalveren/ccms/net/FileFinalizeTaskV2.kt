/*
 * Finishes a downloaded file on the executor thread: it may delete the old file, renames the
 * temporary download to its final name, and compares the md5 of the result with the expected one.
 * The outcome is posted through manager.mainHandler, which uses the main looper, so listener
 * callbacks run there. Success posts SuccessNotifyTaskV2, an md5 mismatch posts Md5MismatchTaskV2,
 * and a failed rename posts an i1.
 */
package com.dalveren.ccms.net

import android.text.TextUtils
import androidx.biometric.g0
import androidx.camera.core.i1
import com.dalveren.ccms.util.CcmsLog
import com.dalveren.szconfigurationcenter.ConfigUtils
import java.io.File

internal class FileFinalizeTaskV2(
    private val manager: DownloadManager2,
    private val listener: DownloadCallback,
    private val oldFilePath: String,
    private val downloadFilePath: String,
    private val newFileName: String,
    private val newFilePath: String,
    private val md5: String,
    private val reportKey: String,
    private val url: String,
    private val shouldOverwrite: Boolean
) : Runnable {
    override fun run() {
        // The old file is deleted first, before the rename and the check, whatever their outcome.
        if (shouldOverwrite) {
            ConfigUtils.deleteFile(oldFilePath)
            CcmsLog.debug("V2", "download fully file success , delete old file .")
        }
        if (ConfigUtils.renameFile(File(downloadFilePath), newFileName)) {
            // newFilePath must be where renaming downloadFilePath to newFileName leaves the file,
            // because the md5 is read from it.
            val fileMd5 = g0.j(File(newFilePath))
            if (TextUtils.equals(fileMd5, md5)) {
                manager.mainHandler.post(
                    SuccessNotifyTaskV2(
                        url,
                        newFilePath,
                        listener,
                        manager,
                        reportKey
                    )
                )
            } else {
                // md5 check failed
                if (shouldOverwrite) {
                    ConfigUtils.deleteFile(newFilePath)
                }
                manager.mainHandler.post(
                    Md5MismatchTaskV2(
                        listener, url, fileMd5, md5, manager, reportKey
                    )
                )
            }
        } else {
            // rename failed
            manager.mainHandler.post(i1(listener, manager, reportKey, url, 1))
        }
    }
}
