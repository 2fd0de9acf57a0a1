package com.dalveren.luban.base.filecache.service

import android.content.Context
import com.dalveren.luban.base.filecache.path.PathProviders
import com.dalveren.luban.base.filecache.strategy.CacheStrategy
import com.dalveren.luban.base.filecache.strategy.CleanPolicy
import com.dalveren.luban.base.logger.Logger
import com.dalveren.luban.threads.LubanScope
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

object FileCacheService {

    @Volatile
    internal var initialized: Boolean = false

    @Volatile
    internal var observing: Boolean = false

    private val cacheMap: ConcurrentHashMap<String, CacheDir> by lazy { ConcurrentHashMap() }

    lateinit var appContext: Context

    lateinit var ioDispatcher: CoroutineDispatcher

    /**
     * Must run before getCache: keeps the application context and the dispatcher that cache
     * cleaning runs on. The caches log through LLog, whose logger the caller passes; nothing else
     * is kept from it.
     */
    fun preInit(context: Context, ioDispatcher: CoroutineDispatcher, logger: Logger) {
        appContext = context.applicationContext ?: context
        this.ioDispatcher = ioDispatcher
        initialized = true
    }

    fun getCache(
        key: String,
        cleanStrategy: CacheStrategy
    ): FileCacheDir {
        // The provider is created even when the initialized check below throws.
        val pathProvider = PathProviders.PATH_PROVIDER.value
        if (!initialized) {
            throw RuntimeException("Please init FileCacheService first!")
        }

        // putIfAbsent makes concurrent callers for one key share the first stored instance, and
        // cleanStrategy is ignored for a key that already exists.
        var newIfAbsentCache = cacheMap[key]
        if (newIfAbsentCache == null) {
            // Always persistent, so the path falls under the files dir.
            newIfAbsentCache = CacheDir(key, true, pathProvider, cleanStrategy)
            val existing = cacheMap.putIfAbsent(key, newIfAbsentCache)
            if (existing != null) {
                newIfAbsentCache = existing
            }
        }

        // every fetch gives the strategy a chance to clean
        val finalCache = newIfAbsentCache
        LubanScope.launch(ioDispatcher) {
            CacheDir.cleanIfNeeded(finalCache, CleanPolicy.FETCH)
        }

        return newIfAbsentCache
    }

}
