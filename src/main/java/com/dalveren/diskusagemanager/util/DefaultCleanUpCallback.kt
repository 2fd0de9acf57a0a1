/*
 * Deletes a fixed set of files or directories recursively when asked to clean up, and never
 * requests active cleanup.
 */
package com.dalveren.diskusagemanager.util

import com.dalveren.diskusagemanager.DiskUsageManager
import com.dalveren.diskusagemanager.data.CleanUpReason
import java.io.File

class DefaultCleanUpCallback(featureName:String, fileOrDirectory: String? = null, filesOrDirectories: List<String>? = null): DiskUsageManager.DiskCleanUpCallback {
    private val featureName = featureName
    private val fileOrDirectory: String? = fileOrDirectory
    private val filesOrDirectories: List<String>? = filesOrDirectories
    override fun cleanup(reason: CleanUpReason) {
        try {
            // The reason is ignored; an exception while deleting is swallowed and ends the loop,
            // so later paths stay in place.
            for (d in getDirectories()) {
                val file = File(d)
                if (file.exists()) {
                    file.deleteRecursively()
                }
            }
        } catch (e: Exception) {

        }
    }
    override fun getDirectories(): List<String> {
        // The list wins when both are given; with neither, nothing is deleted.
        return this.filesOrDirectories ?: (if (this.fileOrDirectory != null) listOf(this.fileOrDirectory) else emptyList())
    }
    override fun getName(): String {
        return this.featureName;
    }
    override fun shouldCleanActively(): Boolean {
        return false
    }
}
