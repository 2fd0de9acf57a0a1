/*
 * Builds a new LoaderChain on each call, holding a MemoryLoader and then an OfflineLoader, both
 * over the shared MemoryPreloadCache instance.
 */
package com.dalveren.app.offline

import com.dalveren.app.offline.loader.LoaderChain
import com.dalveren.app.offline.loader.MemoryLoader
import com.dalveren.app.offline.loader.OfflineLoader
import com.dalveren.app.offline.preload.MemoryPreloadCache

class LoaderChainFactory(private val owner: OfflineCacheEntry) : () -> Any? {
    override fun invoke(): Any? {
        val loaderChain = LoaderChain()
        // The order in which loaders are added sets their order in the loaders list.
        loaderChain.loaders.add(MemoryLoader(MemoryPreloadCache.getInstance()))
        loaderChain.loaders.add(OfflineLoader(MemoryPreloadCache.getInstance()))
        return loaderChain
    }
}
