package com.dalveren.app.offline.cache

import com.dalveren.app.mmkv.MmkvSharedPreferences

/**
 * 同步新鲜度缓存
 * 记录每个包的最后同步时间
 */
class FreshnessCache {

    val store: MmkvSharedPreferences by lazy {
        MmkvSharedPreferences("offline_resource_freshness")
    }

    /**
     * 记录同步时间
     */
    fun recordSync(packageName: String) {
        val now = System.currentTimeMillis()
        // Stored as epoch milliseconds under syncKey, which removePackage uses to clear this
        // entry.
        store.edit().putLong(syncKey(packageName), now).apply()
    }

    /**
     * The last sync time in epoch milliseconds, 0 when the package was never synced.
     */
    fun getLastSync(packageName: String): Long = store.getLong(syncKey(packageName), 0L)

    companion object {
        fun syncKey(packageName: String) = "offline_sync_$packageName"
    }
}
