/*
 * Declares the storage monitoring contract: a settable listener, path trimming, folder disk size
 * lookup, an optional Glide memory cache listener, a nullable lock and cache directory, forced
 * collection and registration of HTTP cache directories.
 */
package com.dalveren.luban.api.storage

import com.dalveren.luban.api.storage.data.StorageListener
import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File
import java.util.concurrent.locks.Lock

interface StorageModuleApi {

    fun getListener(): StorageListener?

    fun setListener(listener: StorageListener)

    fun trimPath(fullPath: String): String

    fun getFolderDiskSize(folderPath: String): Long

    fun getGlideMemoryCacheListener(): GlideMemoryCacheListener?

    fun fileLock(): Lock?

    fun forceCollect()

    fun cacheDir(): FileCacheDir?

    fun addHttpCacheDirs(dirs: List<File>)
}
