package com.dalveren.app.offline.cache

import com.dalveren.app.mmkv.MmkvSharedPreferences
import java.util.concurrent.ConcurrentHashMap

/**
 * 访问时间缓存
 * 同时提供内存缓存和持久化缓存
 */
class VisitCache {

    /**
     * Keyed by package name. removePackage clears this map and the persisted visitKey entry
     * together.
     */
    val visitTimes = ConcurrentHashMap<String, Long>()

    val store: MmkvSharedPreferences by lazy {
        MmkvSharedPreferences("offline_resource_visit")
    }

    /**
     * Records now as the package's last visit, in memory and in the store. Within 2 minutes of
     * the last record nothing is written, so the many requests of one page write once.
     */
    fun recordVisit(packageName: String) {
        val now = System.currentTimeMillis()
        val last = visitTimes[packageName]
        if (last != null && now - last < 2 * 60_000L) return
        visitTimes[packageName] = now
        store.edit().putLong(visitKey(packageName), now).apply()
    }

    companion object {
        fun visitKey(packageName: String) = "offline_visit_$packageName"
    }
}
