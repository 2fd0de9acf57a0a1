/*
 * Turns a path and a storage scope into a File by asking StoragePaths for the matching base
 * location.
 */
package com.dalveren.core.usecase

import com.dalveren.core.filestorage.data.StorageScope
import com.dalveren.core.utils.StoragePaths
import java.io.File

class FilePathResolver internal constructor(private val pathManager: StoragePaths) : FileResolveUseCase {
    override fun resolve(
        path: String?,
        writeType: StorageScope,
    ): File {
        // Each scope's shared flag is passed through. Any other StorageScope subtype falls back to
        // the internal files path with shared set to false.
        return when (writeType) {
            is StorageScope.External -> File(pathManager.resolvePath(path, writeType.shared))
            is StorageScope.Internal -> File(pathManager.getInternalFilesPath(path, writeType.shared))
            is StorageScope.InternalPrivate -> File(pathManager.getPrivateDirPath(path, writeType.shared))
            else -> File(pathManager.getInternalFilesPath(path, false))
        }
    }
}
