/*
 * Passes FileAddon a LogFileFactory built from the given storage and internal private scope.
 */
package com.dalveren.addon.file.impl

import com.dalveren.addon.file.FileAddon
import com.dalveren.core.filestorage.FileStorage
import com.dalveren.core.filestorage.data.StorageScope

class LogFileModule(
    fileStorage: FileStorage,
    writeType: StorageScope.InternalPrivate
) : FileAddon(LogFileFactory(fileStorage, writeType))
