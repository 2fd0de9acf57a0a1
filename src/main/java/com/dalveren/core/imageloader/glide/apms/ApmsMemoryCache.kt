/*
 * Implements Glide's MemoryCache by forwarding the size, multiplier, trim, clear and listener
 * calls to one LruResourceCache built with the given byte budget. Only remove and put do more:
 * each first calls the optional removalListener and then passes the key to the LRU cache, so the
 * listener hears of the change before the entry moves.
 */
package com.dalveren.core.imageloader.glide.apms

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemoryCache
import com.dalveren.core.imageloader.glide.Disposable

class ApmsMemoryCache(initialSizeBytes: Long, var removalListener: Disposable?) : MemoryCache {
    val lruCache = LruResourceCache(initialSizeBytes)

    override fun getCurrentSize(): Long {
        return lruCache.currentSize
    }

    override fun getMaxSize(): Long {
        return lruCache.maxSize
    }

    override fun setSizeMultiplier(multiplier: Float) {
        lruCache.setSizeMultiplier(multiplier)
    }

    override fun remove(key: Key): Resource<*>? {
        // A null removalListener skips this call, and the result is whatever the LRU cache held
        // for the key, or null.
        removalListener?.remove()
        return lruCache.remove(key)
    }

    override fun put(key: Key, value: Resource<*>?): Resource<*>? {
        removalListener?.dispose()
        return lruCache.put(key, value)
    }

    override fun setResourceRemovedListener(listener: MemoryCache.ResourceRemovedListener) {
        lruCache.setResourceRemovedListener(listener)
    }

    override fun trimMemory(level: Int) {
        lruCache.trimMemory(level)
    }

    override fun clearMemory() {
        lruCache.clearMemory()
    }
}
