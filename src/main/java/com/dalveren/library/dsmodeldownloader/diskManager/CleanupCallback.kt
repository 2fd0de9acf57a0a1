/*
 * Describes a cleanup target named "kyc" to the disk usage manager, covering the kyc and slc
 * folders under the app cache directory, and asks for active cleaning.
 */
package com.dalveren.library.dsmodeldownloader.diskManager

import android.content.Context
import com.dalveren.diskusagemanager.DiskUsageManager
import com.dalveren.diskusagemanager.data.CleanUpReason
import java.io.File
import java.util.Objects

class CleanupCallback(private val context: Context) : DiskUsageManager.DiskCleanUpCallback {

    override fun getName(): String {
        return "kyc"
    }

    override fun getDirectories(): List<String> {
        Objects.toString(context.cacheDir)
        // Each path is cacheDir, the platform separator, then the folder name, so a cache dir of
        // /x/cache gives /x/cache/kyc.
        return listOf(
            "${context.cacheDir}${File.separatorChar}kyc",
            "${context.cacheDir}${File.separatorChar}slc"
        )
    }

    override fun cleanup(reason: CleanUpReason) {
    }

    override fun shouldCleanActively(): Boolean {
        return true
    }
}
