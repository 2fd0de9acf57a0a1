/*
 * Holds the shared Glide resources for the app: executors, bitmap and array pools, memory and disk
 * caches, and network settings. Each comes from ImageLoaderManager.config when present and from
 * Glide's defaults otherwise. Most members are lazy and read the config on first access, while
 * decodeFormat, okHttpClient and defaultTimeout read it once at construction. The pools and the
 * memory cache share one MemorySizeCalculator, and InstanceFactory.setup keeps one instance, so
 * the config must be set before the first setup call.
 */
package com.dalveren.core.imageloader.glide

import android.content.Context
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.engine.executor.GlideExecutor
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.core.imageloader.glide.apms.ApmsMemoryCache
import com.dalveren.core.imageloader.glide.util.DiskCacheObserver
import com.dalveren.core.imageloader.glide.util.GlideInitializer

class GlideManager(
    private val appContext: Context,
    private val config: GlideComponent?
) {

    /**
     * lazy takes each supplier object as its initializer, so an executor is created on first read
     * and reused after that. lazy's default mode synchronizes that first read.
     */
    val defaultSourceExecutor by lazy(SourceExecutorSupplier)
    val defaultDiskCacheExecutor by lazy(DiskCacheExecutorSupplier)
    val defaultAnimationExecutor by lazy(AnimationExecutorSupplier)
    private val memorySizeCalculator by lazy {
        MemorySizeCalculator.Builder(appContext).build()
    }
    val bitmapPool by lazy {
        val calculator = memorySizeCalculator
        val size = calculator.bitmapPoolSize
        // A pool size of zero or less gives BitmapPoolAdapter, which keeps no bitmaps, instead of
        // an LRU pool.
        if (size > 0) {
            LruBitmapPool(size.toLong())
        } else {
            BitmapPoolAdapter()
        }
    }
    val arrayPool by lazy {
        val calculator = memorySizeCalculator
        LruArrayPool(calculator.arrayPoolSizeInBytes)
    }
    val memoryCache by lazy {
        // A configured memoryCacheSize takes precedence. The calculator's size is used only when
        // the config or its memoryCacheSize is null, and both paths pass the component config
        // along.
        ImageLoaderManager.config?.memoryCacheSize?.let { ApmsMemoryCache(it.toLong(), this.config) } ?: ApmsMemoryCache(memorySizeCalculator.memoryCacheSize.toLong(), this.config)
    }

    val diskCache by lazy {
        val diskCacheName = "image_manager_disk_cache"
        val diskCacheInfo = ImageLoaderManager.config?.diskCacheInfo
        if (diskCacheInfo != null) {
            // A null or empty configured name falls back to the default name, while the configured
            // size is used as it is.
            InternalCacheDiskCacheFactory(appContext, diskCacheInfo.diskCacheName.takeIf { !it.isNullOrEmpty() } ?: diskCacheName, diskCacheInfo.diskCacheSize)
        } else {
            // Without diskCacheInfo the size is 256 * 1024 * 1000 = 262,144,000 bytes.
            InternalCacheDiskCacheFactory(appContext, diskCacheName, 256L * 1024 * 1000)
        }
    }

    val diskCacheProvider by lazy {
        // Uses the same directory name as the disk cache, falling back to the default name.
        val diskCacheName = ImageLoaderManager.config?.diskCacheInfo?.diskCacheName.takeIf { !it.isNullOrEmpty() } ?: "image_manager_disk_cache"
        DiskCacheObserver(appContext, diskCacheName)
    }

    /**
     * Read eagerly at construction, so a config set after setup is not seen here, unlike the lazy
     * members.
     */
    val decodeFormat = ImageLoaderManager.config?.decodeFormat

    val okHttpClient = ImageLoaderManager.config?.okHttpClient

    val defaultTimeout = ImageLoaderManager.config?.networkTimeoutMs

    val imageManagerRequests by lazy {
        GlideInitializer.createGlide(appContext, config, null, null)
    }

    companion object InstanceFactory {
        @Volatile private var instance: GlideManager? = null
        /**
         * Double-checked locking on the class, with a volatile field. Only the first call builds
         * the instance, and later calls return it and ignore their arguments. For example, a
         * second setup with a different config still gets the manager built with the first config.
         */
        fun setup(appContext: Context, config: GlideComponent?): GlideManager {
            if (instance == null) {
                synchronized(GlideManager::class.java) {
                    if (instance == null) {
                        instance = GlideManager(appContext, config)
                    }
                }
            }
            return instance!!
        }
    }

    object AnimationExecutorSupplier : () -> GlideExecutor {
        override fun invoke(): GlideExecutor {
            return GlideExecutor.newAnimationExecutor()
        }
    }

    // Uses the configured thread count and name when present, otherwise Glide's defaults.
    object DiskCacheExecutorSupplier : () -> GlideExecutor {
        override fun invoke(): GlideExecutor {
            val executorCfg = ImageLoaderManager.config?.diskCacheExecutor
            return if (executorCfg != null) {
                val threadCount: Int = executorCfg.threadCount
                val name = executorCfg.name
                GlideExecutor.newDiskCacheBuilder().setThreadCount(threadCount).setName(name).build()
            } else {
                GlideExecutor.newDiskCacheExecutor()
            }
        }
    }

    // Uses the configured thread count and name when present, otherwise Glide's defaults.
    object SourceExecutorSupplier : () -> GlideExecutor {
        override fun invoke(): GlideExecutor {
            val executorCfg = ImageLoaderManager.config?.sourceCacheExecutor
            return if (executorCfg != null) {
                val threadCount: Int = executorCfg.threadCount
                val name: String? = executorCfg.name
                GlideExecutor.newSourceBuilder().setThreadCount(threadCount).setName(name).build()
            } else {
                GlideExecutor.newSourceExecutor()
            }
        }
    }
}
