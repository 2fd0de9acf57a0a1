package com.dalveren.lib.integrate.utils

import com.google.common.cache.CacheBuilder
import com.google.common.cache.CacheLoader
import com.google.common.cache.LoadingCache
import com.dalveren.lib.integrate.config.CallStartTime
import java.util.concurrent.TimeUnit

/**
 * One shared instance, created on first access, so every caller reads and writes the same cache.
 */
object ConfigCacheHolder {

    /**
     * Guava cache with key [Int] (a request's hash), value [CallStartTime] (when its call started).
     */
    @JvmField
    val configCache: LoadingCache<Int, CallStartTime>

    init {
        val builder = CacheBuilder.newBuilder()
        builder.expireAfterWrite(10L, TimeUnit.SECONDS)
        // Missing keys load a default entry
        val loader = object : CacheLoader<Int, CallStartTime>() {
            // Absent or expired keys load a zero start time instead of failing.
            override fun load(key: Int): CallStartTime {
                return CallStartTime(0L, 0L)
            }
        }
        configCache = builder.build(loader)
    }
}
