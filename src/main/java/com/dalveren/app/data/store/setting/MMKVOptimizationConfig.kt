/*
 * Holds two MMKV trim settings, which default to 1024 * 1024 and 24.
 */
package com.dalveren.app.data.store.setting

data class MMKVOptimizationConfig(
    val mmkvTrimFileSizeThreshold: Long = 1024 * 1024,
    val mmkvTrimTimeIntervalInHours: Long = 24
)
