/*
 * Collects optional image loader settings, each null when unset. The builder sets a subset of them
 * and wraps the result in a ConfigWrapper under the key "image_loader_config".
 * ImageLoaderManager.getLoader reads a context's configMap entry under that same key before
 * handing the config to the engine factory.
 */
package com.dalveren.core.imageloader

import com.dalveren.core.context.ConfigWrapper
import okhttp3.OkHttpClient

data class ImageLoaderConfig(
    val decodeFormat: DecodeFormat? = null,
    val diskCacheExecutor: ExecutorInfo? = null,
    val sourceCacheExecutor: ExecutorInfo? = null,
    val networkTimeoutMs: Long? = null,
    val diskCacheInfo: DiskCacheInfo? = null,
    val memoryCacheSize: Long? = null,
    val okHttpClient: OkHttpClient? = null,
    val interceptor: CacheKeyFactory? = null,
    val enablePreCheckDiskCache: Boolean? = null,
    val isActiveResourceRetentionAllowed: Boolean? = null,
    val useSafeReferenceMap: Boolean? = null,
    /** Whether the engine logs its loads (FallbackConfig.loggingEnabled); null when unset. */
    val enableLogging: Boolean? = null,
    /** Whether Glide's own instance skips its request-manager fragment; null keeps Glide's default. */
    val disableGlideFragment: Boolean? = null,
) {

    class Builder {
        var decodeFormat: DecodeFormat? = null
        var diskCacheExecutor: ExecutorInfo? = null
        var diskCacheInfo: DiskCacheInfo? = null
        var memoryCacheSize: Long? = null
        var okHttpClient: OkHttpClient? = null
        var interceptor: CacheKeyFactory? = null
        var isActiveResourceRetentionAllowed: Boolean? = null
        /** Checks the disk cache before a network load (see FallbackConfig.preCheckDiskCache). */
        var enablePreCheckDiskCache: Boolean? = null

        /**
         * Fields the builder has no property for (source cache executor, network timeout, safe
         * reference map, logging and Glide fragment flags) are left null in the built config.
         * Changing the key string would stop getLoader from finding the config, since it reads the
         * entry with as? and then passes null.
         */
        fun build(): ConfigWrapper<ImageLoaderConfig> {
            return ConfigWrapper(
                key = "image_loader_config",
                config = ImageLoaderConfig(
                    decodeFormat = decodeFormat,
                    diskCacheExecutor = diskCacheExecutor,
                    diskCacheInfo = diskCacheInfo,
                    memoryCacheSize = memoryCacheSize,
                    okHttpClient = okHttpClient,
                    interceptor = interceptor,
                    enablePreCheckDiskCache = enablePreCheckDiskCache,
                    isActiveResourceRetentionAllowed = isActiveResourceRetentionAllowed
                )
            )
        }
    }
}
