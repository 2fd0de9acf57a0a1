/*
 * Builds FileManager instances rooted at the relative directory log in the given internal private
 * scope. Each call to init returns a new manager with its own handle maps and executor.
 */
package com.dalveren.addon.file.impl

import android.content.Context
import com.dalveren.addon.file.FileBridge
import com.dalveren.core.filestorage.FileStorage
import com.dalveren.core.filestorage.data.StorageScope

class LogFileFactory(
    val fileStorage: FileStorage,
    writeType: StorageScope.InternalPrivate
) : FileBridge.FileBridgeFactory {

    val dirPath: String = "log"
    val writeType: StorageScope = writeType

    override fun init(context: Context): FileManager {
        return FileManager(fileStorage, dirPath, writeType)
    }
}
