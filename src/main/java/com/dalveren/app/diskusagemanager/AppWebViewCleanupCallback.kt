/*
 * Deletes WebView cache files for the disk usage manager under four directories in the app's data
 * folder: a per-package one and a shared one for each of two WebView variants. The four roots
 * themselves and any path containing a whitelisted storage name are kept. shouldCleanActively
 * compares only the per-package directory's size against threshold, and cleanup then walks all
 * four.
 */
package com.dalveren.app.diskusagemanager

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.core.context.BaseContext
import com.dalveren.diskusagemanager.DiskUsageManager
import com.dalveren.diskusagemanager.data.CleanUpReason
import java.io.File

class AppWebViewCleanupCallback(
    private var threshold: Long,
    private val baseContext: BaseContext,
) : DiskUsageManager.DiskCleanUpCallback {
    private val filePath = ShopeeApplication.getInstance().filesDir.parent + File.separatorChar + "app_webview_" + ShopeeApplication.getInstance().packageName
    private val hmsfilePath = ShopeeApplication.getInstance().filesDir.parent + File.separatorChar + "app_hws_webview_" + ShopeeApplication.getInstance().packageName
    private val prefixWebviewFilepath = ShopeeApplication.getInstance().filesDir.parent + File.separatorChar + "app_webview"
    private val prefixWebviewFilepathHms = ShopeeApplication.getInstance().filesDir.parent + File.separatorChar + "app_hws_webview"

    private val whitelist = listOf("Local Storage", "Session Storage", "leveldb", "Cookies")

    private fun isWhitelisted(path: String): Boolean {
        // This is a substring match on the absolute path, so anything inside a "Local Storage"
        // folder, or any name merely containing "Cookies", survives.
        return whitelist.any { path.contains(it) }
    }

    override fun cleanup(reason: CleanUpReason) {
        try {
            getDirectories().forEach { dirPath ->
                val directory = File(dirPath)
                // Bottom-up order deletes children before their directory, so emptied directories
                // can then be removed. A directory still holding a whitelisted file stays, since
                // File.delete fails on a non-empty directory.
                directory.walk(FileWalkDirection.BOTTOM_UP)
                    .forEach { file ->
                        if ((file.absolutePath != prefixWebviewFilepath) &&
                            (file.absolutePath != prefixWebviewFilepathHms) &&
                            (file.absolutePath != filePath) &&
                            (file.absolutePath != hmsfilePath) &&
                            !isWhitelisted(file.absolutePath)
                        ) {
                            file.delete()
                        }
                    }
            }
        } catch (e: Exception) {
            // One exception aborts the rest of the walk and is only logged.
            AppLogger.log("[Disk Usage Manager] AppWebViewCleanupCallback exception : $e")
        }
    }

    override fun getDirectories(): List<String> {
        return listOf(filePath, prefixWebviewFilepath, hmsfilePath, prefixWebviewFilepathHms)
    }

    override fun shouldCleanActively(): Boolean {
        // A missing directory counts as size 0, so it never asks for active cleanup.
        val size: Long = if (File(filePath).exists()) {
            DiskUsageManagerProvider.getDiskUsageManager(baseContext).calculateDiskSize(filePath)
        } else {
            0
        }

        return size > threshold
    }

    override fun getName(): String {
        return "webview_cache"
    }
}
