/*
 * Holds two byte-budgeted in-memory caches behind a lazily created process-wide singleton. The
 * primary cache is filled by the page preloader. Creating the instance registers it for the
 * application's memory callbacks, so system trim signals drive eviction. The secondary cache is
 * halved or emptied first, and only a complete trim or a low-memory call also empties the primary
 * cache.
 */
package com.dalveren.app.offline.preload

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.offline.config.OfflineCcmsConfig

class MemoryPreloadCache : ComponentCallbacks2 {
    companion object {
        @Volatile
        private var instance: MemoryPreloadCache? = null

        /** 获取单例实例 */
        fun getInstance(): MemoryPreloadCache =
            instance ?: synchronized(this) {
                // The volatile read skips the lock once the instance is set. The second check
                // inside the lock stops two threads from each building an instance, and so from
                // each registering callbacks.
                instance ?: MemoryPreloadCache().also { instance = it }
            }
    }

    private val tag = "SPPOffline.MemLRU"

    /** The tag this cache logs under, for callers that log about its entries. */
    val logTag: String
        get() = tag

    // 分级内存缓存
    // 一级缓存：存放预加载的资源
    internal val primaryCache: PreloadCache by lazy {
        // The configured megabytes are clamped to 1..1024 before scaling, so the largest budget is
        // 1024 * 1024 * 1024 = 1073741824 bytes, which still fits in an Int.
        val cacheBytes = OfflineCcmsConfig.generalConfig.preloadCacheMaxMb.coerceIn(1, 1024) * 1024 * 1024
        PreloadCache(cacheBytes)
    }

    // 二级缓存：内存紧张时优先缩减或清空
    val secondaryCache: PreloadCache by lazy {
        val cacheBytes = OfflineCcmsConfig.generalConfig.normalCacheMaxMb.coerceIn(1, 1024) * 1024 * 1024
        PreloadCache(cacheBytes)
    }

    override fun onTrimMemory(level: Int) {
        // Levels are tested from the most severe down, so each level gets only the first matching
        // action, and levels below TRIM_MEMORY_BACKGROUND leave both caches untouched.
        when {
            level >= ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> {
                clearAll()
            }
            level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE -> {
                secondaryCache.evictAll()
                AppLogger.warn("$tag Normal 缓存已清空 (TRIM_MEMORY_MODERATE)")
            }
            level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND -> {
                secondaryCache.trimToSize(secondaryCache.maxSize() / 2)
                AppLogger.warn("$tag Normal 缓存缩减至 50% (TRIM_MEMORY_BACKGROUND)")
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {}

    override fun onLowMemory() {
        clearAll()
    }

    fun clearAll() {
        primaryCache.evictAll()
        secondaryCache.evictAll()
        AppLogger.info("$tag 全部缓存已清除")
    }

    init {
        // Failures here are swallowed, and a null application registers nothing, so the caches
        // still work but trim callbacks never arrive.
        runCatching { ShopeeApplication.getInstance()?.registerComponentCallbacks(this) }
    }
}
