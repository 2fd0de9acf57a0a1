package com.dalveren.lib.integrate.utils

import com.google.common.cache.CacheBuilder
import com.google.common.cache.CacheLoader
import com.google.common.cache.LoadingCache
import com.dalveren.lib.integrate.config.ConfigEntry
import java.util.concurrent.TimeUnit

/**
 * One shared instance, created on first access, so every caller reads and writes the same cache.
 */
object ConfigCacheHolder {

    /**
     * Guava cache with key [Int], value [ConfigEntry].
     */
    @JvmField
    val configCache: LoadingCache<Int, ConfigEntry>

    init {
        val builder = CacheBuilder.newBuilder()
        builder.expireAfterWrite(10L, TimeUnit.SECONDS)
        // Missing keys load a default entry
        val loader = object : CacheLoader<Int, ConfigEntry>() {
            // Absent or expired keys load ConfigEntry(0) instead of failing.
            override fun load(key: Int): ConfigEntry {
                return ConfigEntry(0)
            }
        }
        configCache = builder.build(loader)
    }
}
