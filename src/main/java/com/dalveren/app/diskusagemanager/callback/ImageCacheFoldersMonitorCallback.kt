package com.dalveren.app.diskusagemanager.callback

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.diskusagemanager.SafeFileDeleter
import com.dalveren.diskusagemanager.DiskUsageManager
import com.dalveren.diskusagemanager.data.CleanUpReason
import com.dalveren.splogger.extension.calculateSize
import java.io.File

/**
 * ImageCacheFoldersMonitorCallback is a [DiskUsageManager.DiskCleanUpCallback] implementation
 * that will monitor and cleanup image cache folders. Currently, it supports 2 image cache folders
 * which are image manager cache and legacy picasso cache.
 *
 */

class ImageCacheFoldersMonitorCallback : DiskUsageManager.DiskCleanUpCallback {

    /**
     * Stores the old picasso cache directory
     */
    private val legacyPicasso = File(
        ShopeeApplication.getInstance().cacheDir.absolutePath,
        "/picasso-cache"
    )

    /**
     * Cleanup the image cache folder
     * @param reason: cleanup reason
     */
    override fun cleanup(reason: CleanUpReason) {
        // ActiveCleanup clears only the legacy picasso cache, and only when it is non-empty. Any
        // other reason deletes both monitored directories, including image_manager_disk_cache.
        when (reason) {
            CleanUpReason.ActiveCleanup.instance -> {
                if (legacyPicasso.calculateSize() > 0L) {
                    SafeFileDeleter.deleteQuietly(legacyPicasso)
                }
            }
            else -> {
                getDirectories().forEach {
                    SafeFileDeleter.deleteQuietly(File(it))
                }
            }
        }
    }

    /**
     * Retrieves the list of monitored directories
     * @return list of monitored directories
     */
    override fun getDirectories(): List<String> {
        // The first entry is the same path as legacyPicasso. Keep the two in sync.
        return listOf(
            ShopeeApplication.getInstance().cacheDir.absolutePath + "/picasso-cache",
            ShopeeApplication.getInstance().cacheDir.absolutePath + "/image_manager_disk_cache"
        )
    }

    override fun getName(): String {
        return "cache"
    }

    /**
     * Determines if the callback should actively clean up files.
     * @return true always
     */
    override fun shouldCleanActively(): Boolean {
        // Because this always returns true, every active pass reaches cleanup. That pass does
        // nothing when the picasso cache is empty.
        return true
    }
}
