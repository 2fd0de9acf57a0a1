/*
 * Removes one fixed shared preferences file left from an older React manifest version. The list is
 * built once at construction from the parent of filesDir. cleanup acts only for active or early
 * cleanup, deleting what still exists and logging per-file exceptions, and shouldCleanActively
 * reports true while the file is present.
 */
package com.dalveren.app.diskusagemanager.callback

import com.ixtefen.android.appkit.logging.log
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.diskusagemanager.DiskUsageManager
import com.dalveren.diskusagemanager.data.CleanUpReason
import java.io.File

/**
 *
 * providing callback to cleanup unused, deprecated shared_prefs files.
 */

class SharedPrefsCleanupCallback : DiskUsageManager.DiskCleanUpCallback {

    /**
     * Only the xxhdpi variant of the version 4 manifest is listed; files for other densities are
     * not touched.
     */
    private val files = listOf<File>(
        File(
            ShopeeApplication.getInstance().filesDir.parent,
            "shared_prefs/react_manifest_v4.split.hermes.xxhdpi.xml",
        ),
    )

    override fun cleanup(reason: CleanUpReason) {
        when (reason) {
            CleanUpReason.ActiveCleanup.instance,
            CleanUpReason.EarlyCleanup.instance,
            -> {
                getValidFilesToDelete().forEach {
                    try {
                        it.delete()
                    } catch (e: java.lang.Exception) {
                        e.log()
                    }
                }
            }
            else -> Unit
        }
    }

    override fun getDirectories(): List<String> {
        return listOf(
            "${ShopeeApplication.getInstance().filesDir.parent}/shared_prefs",
        )
    }

    override fun getName(): String {
        return "shared_prefs"
    }

    /**
     * Any exception while checking existence is logged and treated as nothing to clean.
     */
    override fun shouldCleanActively(): Boolean {
        return try {
            getValidFilesToDelete().isNotEmpty()
        } catch (e: Exception) {
            e.log()
            false
        }
    }

    private fun getValidFilesToDelete(): List<File> {
        return files.filter { it.exists() }
    }
}
