/*
 * Gathers ANR report data into the given folder. It copies the raw data directory in when one is
 * given, then writes message data up to the timeout, and finally writes a fast profile.
 */
package com.dalveren.luban.module.looper.business

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.file.FileOperations
import com.dalveren.luban.common.utils.file.NoopFileCallback
import com.dalveren.luban.module.looper.business.DataCollector.TAG
import com.dalveren.luban.module.looper.business.DataCollector.collectMessages
import com.dalveren.luban.module.looper.business.DataCollector.writeFastProfile
import java.io.File

class AnrCollector(private val timeoutMs: Long) : (File, String?) -> Unit {
    override fun invoke(reportFolder: File, rawDataDir: String?) {
        LLog.verbose(TAG, "collectOnAnr")
        rawDataDir?.let { dir ->
            FileOperations.copyDirectory(
                File(dir),
                reportFolder,
                NoopFileCallback(),
            )
        }
        // With inPerform set, pending main-looper messages are also written once any executed
        // message is found. The empty suffix keeps the base file names.
        collectMessages(
            reportFolder = reportFolder,
            inPerform = true,
            suffix = "",
            deadline = timeoutMs,
        )
        // 写ProfileFile
        writeFastProfile(reportFolder)
        LLog.verbose(TAG, "collectOnAnr end")
    }
}
