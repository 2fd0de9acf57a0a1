/*
 * Resolves KOOM's working directories under "koom" through FileCacheService, using the fetch cache
 * strategy. Each getter creates its directory on every call, so callers can use the result right
 * away. Clearing the tmp directory and deleting an output file both run under one shared lock.
 * That lock is public, so other code can hold it to keep these deletions from running during its
 * own file work.
 */
package com.dalveren.luban.module.koom.business

import com.dalveren.luban.base.filecache.extension.childFile
import com.dalveren.luban.base.filecache.extension.mkdirsSafely
import com.dalveren.luban.base.filecache.extension.walkSorted
import com.dalveren.luban.base.filecache.extension.withTrailingSeparator
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.filecache.strategy.CacheStrategies
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * 管理KOOM中间产物的文件位置
 */
object KoomFileManager {
    /**
     * One ReentrantLock is created on first access and then shared by every user of this object.
     * Reentrancy lets a holder call clearTmpDir or deleteFile without deadlocking.
     */
    val lock: Lock by synchronizedLazy { ReentrantLock() }

    fun getTmpDir(): FileCacheDir {
        // The path is "koom" plus a trailing separator plus "tmp". The hprof and output getters
        // follow the same pattern.
        val dirFile = FileCacheService.getCache("koom".withTrailingSeparator() + "tmp", CacheStrategies.fetchStrategy)
        dirFile.toFile().mkdirsSafely()
        return dirFile
    }

    fun getHprofDir(): FileCacheDir {
        val dirFile = FileCacheService.getCache("koom".withTrailingSeparator() + "hprof", CacheStrategies.fetchStrategy)
        dirFile.toFile().mkdirsSafely()
        return dirFile
    }

    fun getOutputDir(): FileCacheDir {
        val dirFile = FileCacheService.getCache("koom".withTrailingSeparator() + "output", CacheStrategies.fetchStrategy)
        dirFile.toFile().mkdirsSafely()
        return dirFile
    }

    fun clearTmpDir() {
        try {
            lock.lock()
            // Every entry the walk yields is deleted. Delete results are ignored, so an entry that
            // fails to delete is left in place without an error.
            getTmpDir().toFile().walkSorted(false)
                .forEach { it.delete() }
        } finally {
            lock.unlock()
        }
    }

    fun deleteFile(fileName: String) {
        try {
            lock.lock()
            // fileName is resolved relative to the output directory. A missing file is a no-op.
            getOutputDir().childFile(fileName).let {
                if (it.exists()) {
                    it.delete()
                }
            }
        } finally {
            lock.unlock()
        }
    }
}
