/*
 * Supplies the java_crash_temp cache directory with smallRecursiveCountStrategy, and creates it on
 * disk on each invoke. JavaCrashConverter invokes it once, lazily, through synchronizedLazy.
 */
package com.dalveren.luban.module.javacrash.business

import com.dalveren.luban.base.filecache.extension.mkdirsSafely
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.filecache.strategy.CacheStrategies

// java-crash 专用临时缓存目录
@Suppress("UnstableApiUsage")
internal object TempCacheFactory : () -> FileCacheDir {
    override fun invoke(): FileCacheDir {
        return FileCacheService.getCache("java_crash_temp", CacheStrategies.smallRecursiveCountStrategy)
            .also { it.toFile().mkdirsSafely() }
    }
}
