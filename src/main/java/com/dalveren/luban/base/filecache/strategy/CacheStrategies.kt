/*
 * Holds shared prune-strategy presets, each built lazily through CacheStrategyFactory on first
 * access and then reused. The fetch preset sets no limit at all, while the others set one age,
 * count or size limit. Most presets also have a recursive variant.
 */
package com.dalveren.luban.base.filecache.strategy

import java.util.concurrent.TimeUnit

object CacheStrategies {

    val fetchStrategy by lazy {
        CacheStrategyFactory.create(CleanPolicy.FETCH)
    }

    /**
     * Age Strategy
     */
    val ageStrategyDefault by lazy {
        // Three days in milliseconds: 3 × 86,400,000 = 259,200,000.
        CacheStrategyFactory.newAgeStrategy(CleanPolicy.BOTH, TimeUnit.DAYS.toMillis(3))
    }

    val ageStrategyRecursive by lazy {
        CacheStrategyFactory.newAgeStrategy(CleanPolicy.BOTH, TimeUnit.DAYS.toMillis(3), true)
    }

    /**
     * Count Strategy
     */
    val smallCountStrategy: CacheStrategy by lazy {
        CacheStrategyFactory.newCountStrategy(CleanPolicy.BOTH, 10)
    }
    val largeCountStrategy: CacheStrategy by lazy {
        CacheStrategyFactory.newCountStrategy(CleanPolicy.BOTH, 100)
    }
    val smallRecursiveCountStrategy by lazy {
        CacheStrategyFactory.newCountStrategy(CleanPolicy.BOTH, 10, true)
    }

    /**
     * Size Strategy
     */
    val sizeStrategyDefault by lazy {
        // 10 × 1024 × 1024 = 10,485,760 bytes; the trailing L makes the product a Long.
        CacheStrategyFactory.newSizeStrategy(CleanPolicy.BOTH, 10 * 1024 * 1024L)
    }
    val sizeStrategyRecursive by lazy {
        CacheStrategyFactory.newSizeStrategy(CleanPolicy.BOTH, 10 * 1024 * 1024L, true)
    }

}
