/*
 * Declares the IO module's contract: listener registration, reporting of written files and stored
 * data, a shared lock and cache directory, and event notification.
 */
package com.dalveren.luban.api.io

import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File
import java.util.concurrent.locks.Lock

interface IOModuleApi {
    fun registerListener(listener: IoCallback)
    fun unregisterListener(listener: IoCallback)
    fun reportWriteIOData(file: File?)
    fun fileLock(): Lock?
    fun cacheDir(): FileCacheDir?
    suspend fun reportExistsData()
    fun notifyEvent(type: Int, path: String)
}
