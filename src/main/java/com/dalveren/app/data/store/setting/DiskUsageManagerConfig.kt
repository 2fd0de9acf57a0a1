package com.dalveren.app.data.store.setting

/**
 * The disk usage manager's part of the setting config. maxTotalStorageSizeByPercentage is the share
 * of the disk (0.0 to 1.0) the app may fill, maxAvailableStorageSize a size in bytes; a negative
 * minimumHoursUntilNextCleanup makes the manager fall back to 24 hours.
 */
data class DiskUsageManagerConfig(
    val maxTotalStorageSizeByPercentage: Double = 0.1,
    val maxAvailableStorageSize: Long = 1024L * 1024 * 1024,
    val minimumHoursUntilNextCleanup: Long = -1L,
    val callbackToggleConfig: CallbackToggleConfig = CallbackToggleConfig(emptyList()),
    val mmkvOptimizationConfig: MMKVOptimizationConfig = MMKVOptimizationConfig(),
    val webviewCacheConfig: WebviewCacheConfig = WebviewCacheConfig()
)
