/*
 * Builds absolute paths under a root folder, split into a shared area and a per-context area. The
 * base is internal files, a private app directory, or external storage, chosen by the storage
 * location. Most getters create missing parent folders while building the path. On construction, a
 * .nomedia file is placed in the scope folders.
 */
package com.dalveren.core.utils

import android.content.Context
import android.os.Environment
import com.dalveren.core.context.BaseContext
import com.dalveren.core.filestorage.data.StorageLocation
import com.dalveren.logger.manager.LoggerManager
import java.io.File

internal class StoragePaths(
    val context: Context,
    private val baseContext: BaseContext,
    private val storageType: StorageLocation,
    val rootPath: String,
) {
    /**
     * With a null subPath each getter returns its scope folder ending in a separator, so .nomedia
     * lands inside it. The six calls cover the shared and per-context folders of the internal,
     * private and configured bases. Any failure is swallowed, so construction never throws.
     */
    init {
        try {
            val paths = listOf(
                getInternalFilesPath(null, false),
                getInternalFilesPath(null, true),
                getPrivateDirPath(null, false),
                getPrivateDirPath(null, true),
                resolvePath(null, false),
                resolvePath(null, true)
            )

            paths.forEach { path ->
                val targetFile = File(path)
                val nomediaFile = File(targetFile, ".nomedia")
                if (!nomediaFile.exists()) {
                    nomediaFile.createNewFile()
                }
            }
        } catch (e: Exception) {
            //ignore
        }
    }

    fun ensureDirectory(path: String) {
        val cleanedPath = path.removeSuffix(File.separator)
        val directory = File(cleanedPath)

        // A regular file already at this path makes mkdirs fail; that failure, like any other, is
        // only logged and never thrown.
        if (!directory.isDirectory || !directory.exists()) {
            val success = directory.mkdirs()
            if (!success) {
                LoggerManager.logger.verbose(baseContext, "[FileStorage]", "create folder:%s error", path)
            }
        }
    }

    fun resolvePath(subPath: String?, shared: Boolean): String {
        return when (storageType) {
            StorageLocation.EXTERNAL_SCOPED -> {
                val scopeDir = getScopeSegment(shared)
                val trimmedPath = subPath?.removeSuffix("/")
                val fileName = subPath?.substringAfterLast("/") ?: subPath

                // A bare file name goes straight under the scope directory
                if (subPath != null && subPath == fileName && trimmedPath == fileName) {
                    return context.getExternalFilesDir(rootPath)?.absolutePath + scopeDir + fileName
                }

                // Example: rootPath "r", not shared, context id 7, subPath "a/b.txt" asks for the
                // external files folder "r/7/a" and returns it plus "/b.txt". A subPath ending in
                // "/" leaves fileName empty, so the folder itself is returned.
                val baseStoragePath = context.getExternalFilesDir(rootPath + scopeDir + (subPath?.substringBeforeLast("/", "") ?: ""))?.absolutePath + File.separatorChar
                if (!fileName.isNullOrEmpty()) {
                    ensureDirectory(baseStoragePath)
                    return baseStoragePath + fileName
                }
                baseStoragePath
            }

            StorageLocation.EXTERNAL_LEGACY -> {
                val scopeDir = getScopeSegment(shared)
                val rootDir = Environment.getExternalStorageDirectory().absolutePath
                val pathSegment = "$rootPath$scopeDir${subPath ?: ""}"
                // Example: rootPath "r", shared, subPath "x/y.bin" gives <external
                // root>/r/shared/x/y.bin, and the folder <external root>/r/shared/x is created
                // first.
                val fullPath = rootDir + File.separator + pathSegment
                ensureDirectory(fullPath.substringBeforeLast(File.separator))
                fullPath
            }

            else -> getInternalFilesPath(subPath, shared)
        }
    }

    fun getInternalFilesPath(subPath: String?, shared: Boolean): String {
        val baseDir = context.filesDir.path + File.separator + rootPath + getScopeSegment(shared)
        val fullPath = baseDir + (subPath ?: "")
        // With a null subPath the path ends in a separator, so the cut removes only that separator
        // and the scope folder itself is created.
        ensureDirectory(fullPath.substringBeforeLast(File.separator))
        return fullPath
    }

    fun getPrivateDirPath(subPath: String?, shared: Boolean): String {
        val baseDir = context.getDir(rootPath, Context.MODE_PRIVATE)
        val fullPath = baseDir.path + getScopeSegment(shared) + (subPath ?: "")
        ensureDirectory(fullPath.substringBeforeLast(File.separator))
        return fullPath
    }

    /**
     * The segment starts and ends with a separator, so callers append subPath directly. When not
     * shared, files are kept apart per context id.
     */
    private fun getScopeSegment(shared: Boolean): String {
        return if (shared) {
            "${File.separatorChar}shared${File.separator}"
        } else {
            "${File.separatorChar}${baseContext.id}${File.separator}"
        }
    }
}
