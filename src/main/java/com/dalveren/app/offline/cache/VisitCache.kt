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

    companion object {
        fun visitKey(packageName: String) = "offline_visit_$packageName"
    }
}
