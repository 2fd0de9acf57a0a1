/*
 * Implements the IO module contract with no behaviour: every method returns at once, and the lock
 * and cache directory accessors return null, so callers must check for null before locking or
 * using a directory.
 */
package com.dalveren.luban.api.io

import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File
import java.util.concurrent.locks.Lock

class NoOpIOModuleApi : IOModuleApi {
    override fun registerListener(listener: IoCallback) {
    }

    override fun unregisterListener(listener: IoCallback) {
    }

    override fun reportWriteIOData(file: File?) {
    }

    override fun fileLock(): Lock? {
        return null
    }

    override fun cacheDir(): FileCacheDir? {
        return null
    }

    override suspend fun reportExistsData() {
    }

    override fun notifyEvent(type: Int, path: String) {
    }
}
