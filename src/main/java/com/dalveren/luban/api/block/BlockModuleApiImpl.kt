/*
 * Implements BlockModuleApi with no behaviour: reports are dropped, the suspend call returns at
 * once, and cacheDir and fileLock return null, so callers must cope with having neither a
 * directory nor a lock.
 */
package com.dalveren.luban.api.block

import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File
import java.util.concurrent.locks.Lock

class BlockModuleApiImpl : BlockModuleApi {
    override suspend fun reportExistsData() {
        // do nothing
    }

    override fun cacheDir(): FileCacheDir? = null

    override fun fileLock(): Lock? = null

    override fun reportBlockData(file: File?) {
        // do nothing
    }

    override fun reportBlock(type: BlockType, stackTraces: Array<StackTraceElement>, delta: Long, dumpTime: Long) {
        // do nothing
    }

}
