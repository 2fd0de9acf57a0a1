/*
 * Gives StorageModuleApi a do-nothing implementation: getters return null or fixed values, setters
 * and collection requests are dropped, and the Glide listener it returns is a fresh
 * NoopGlideCacheListener whose callbacks ignore every key.
 */
package com.dalveren.luban.api.storage

import com.bumptech.glide.load.Key
import com.dalveren.luban.api.storage.data.StorageListener
import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File
import java.util.concurrent.locks.Lock

class NoopStorageModuleApi : StorageModuleApi {

    /**
     * Always null, because setListener stores nothing.
     */
    override fun getListener(): StorageListener? = null

    override fun setListener(listener: StorageListener) {}

    override fun trimPath(fullPath: String): String {
        return ""
    }

    override fun getFolderDiskSize(folderPath: String): Long {
        // Returns -1 for any path instead of a measured size.
        return -1L
    }

    override fun getGlideMemoryCacheListener(): GlideMemoryCacheListener = NoopGlideCacheListener()

    override fun fileLock(): Lock? {
        return null
    }

    override fun forceCollect() {
        // ignore
    }

    override fun cacheDir(): FileCacheDir? = null

    override fun addHttpCacheDirs(dirs: List<File>) {}


    class NoopGlideCacheListener : GlideMemoryCacheListener {
        override fun onEntryAdded(key: Key) {}
        override fun onEntryRemoved(key: Key) {}
        override fun onEntryTouched(key: Key) {}
    }
}
