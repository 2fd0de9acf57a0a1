package com.dalveren.luban.module.javacrash.business

import com.dalveren.luban.base.filecache.extension.mkdirsSafely
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.filecache.strategy.CacheStrategies

/**
 * Provides the temp cache directory of the JavaCrash module and makes sure it exists on disk.
 */
internal object TempFileFactory : () -> FileCacheDir {

    override fun invoke(): FileCacheDir {
        // The directory is created on every call, so one deleted since the last call exists again
        // before use.
        return FileCacheService.getCache("java_crash_temp", CacheStrategies.smallRecursiveCountStrategy).apply {
            this.toFile().mkdirsSafely()
        }
    }
}
