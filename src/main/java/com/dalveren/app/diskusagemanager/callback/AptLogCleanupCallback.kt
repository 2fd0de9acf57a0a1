package com.dalveren.app.diskusagemanager.callback

import com.ixtefen.android.appkit.logging.log
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.diskusagemanager.SafeFileDeleter
import com.dalveren.diskusagemanager.DiskUsageManager
import com.dalveren.diskusagemanager.data.CleanUpReason
import java.io.File

/**
 * Disk Usage Manager Cleanup Callback for APP APT LOGS
 */
class AptLogCleanupCallback : DiskUsageManager.DiskCleanUpCallback {

    /**
     * Cleanup function of the cleanup callback
     * The internal sp_logs directory is removed entirely; in the other
     * directories all non-zip logs except the most recent one are removed.
     */
    override fun cleanup(reason: CleanUpReason) {
        /**
         * Remove older logs
         */
        getDirectories().forEach {
            // This is an exact string match against the first entry of getDirectories, so both
            // paths must be built the same way. That internal directory is deleted whole for every
            // reason.
            if (it == "${ShopeeApplication.getInstance().filesDir}${File.separatorChar}sp_logs") {
                SafeFileDeleter.deleteQuietly(File(it))
            } else {
                val files = File(it).listFiles()
                // listFiles returns null when the path is not a directory or cannot be read. That
                // directory is then skipped.
                files ?: return@forEach

                // Zip files are kept. The rest are sorted oldest first and dropLast(1) spares the
                // newest. For example, with a.log (time 1), b.log (time 3) and c.zip, only a.log
                // is deleted.
                files.filter { file ->
                        file.extension != "zip"
                }.sortedWith(LastModifiedComparator()).dropLast(1).forEach { file ->
                    try {
                        file?.takeIf { it.exists() }?.delete()
                    } catch (e: Exception) {
                        e.log()
                    }
                }
            }
        }
    }

    // Get all possible paths that needs the clean up action
    override fun getDirectories(): List<String> {
        // If the user component is unavailable, the list is empty and cleanup does nothing.
        return try {
            val fileStorage = ShopeeApplication.getInstance().userComponent.fileStorage
            return listOf(
                "${ShopeeApplication.getInstance().filesDir}${File.separatorChar}sp_logs",
                "${fileStorage.rootPath}sp_logs${File.separatorChar}"
            )
        } catch (e: Exception) {
            listOf()
        }
    }

    override fun getName(): String {
        return "apt_log"
    }

    /**
     * This callback never requests active cleanup.
     */
    override fun shouldCleanActively(): Boolean {
        return false
    }

    /**
     * compareValues orders a null file before any non-null one.
     */
    class LastModifiedComparator : Comparator<File> {
        override fun compare(o1: File?, o2: File?): Int = compareValues(o1?.lastModified(),
            o2?.lastModified()
        )
    }
}
