/*
 * Callback that wraps received bytes in a RefCountedBuffer and stores them in the loader's
 * secondary preload cache under key.
 */
package com.dalveren.app.offline.loader

/**
 * 缓存存储回调
 */
class CacheStoreCallback(
    private val loader: OfflineLoader,
    private val key: String,
) : (ByteArray) -> Unit {
    override fun invoke(data: ByteArray) {
        loader.preloadManager.secondaryCache.put(key, RefCountedBuffer(data))
    }
}
