/*
 * Resolves each setting from primary, falling back to fallback when primary is null or leaves that
 * setting null; a value is null only when both lack it. Each property is computed once, on first
 * read, so later changes to either config are not seen.
 */
package com.dalveren.core.imageloader.glide.util

import com.dalveren.core.imageloader.ImageLoaderConfig

class FallbackConfig(val primary: ImageLoaderConfig?, val fallback: ImageLoaderConfig?) {
    val decodeFormat by lazy { primary?.decodeFormat ?: fallback?.decodeFormat }

    val diskCacheConfig by lazy { primary?.diskCacheInfo ?: fallback?.diskCacheInfo }

    val memoryCacheSize by lazy { primary?.memoryCacheSize ?: fallback?.memoryCacheSize }

    val okHttpClient by lazy { primary?.okHttpClient ?: fallback?.okHttpClient }

    val networkConfig by lazy { primary?.interceptor ?: fallback?.interceptor }

    val preCheckDiskCache by lazy { primary?.enablePreCheckDiskCache ?: fallback?.enablePreCheckDiskCache }

    val loggingEnabled by lazy { primary?.enableLogging ?: fallback?.enableLogging }

}
