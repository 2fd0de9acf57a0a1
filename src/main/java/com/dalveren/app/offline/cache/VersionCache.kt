/*
 * Keeps each package's installed version string under its own key in a persistent store, and
 * compares it with a server version to decide whether a download is needed.
 */
package com.dalveren.app.offline.cache

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.mmkv.MmkvSharedPreferences
import com.dalveren.app.offline.util.VersionUtil

/**
 * 版本缓存管理
 * 负责版本信息的存储和读取
 */
class VersionCache {

    private val tag = "SPPOffline.VersionMgr"

    val store: MmkvSharedPreferences by lazy {
        MmkvSharedPreferences("offline_resource_version")
    }

    /**
     * 获取本地版本号
     */
    fun getVersion(packageName: String): String? {
        return store.getString(versionKey(packageName), null)
    }

    /**
     * 保存版本号
     */
    fun saveVersion(packageName: String, version: String) {
        store.edit().putString(versionKey(packageName), version).apply()
        AppLogger.log("$tag 版本已保存: $packageName -> $version")
    }

    /**
     * 判断是否需要更新
     */
    fun isUpdateNeeded(packageName: String, serverVersion: String?): Boolean {
        // With no server version there is nothing to compare against, so no update is asked for.
        if (serverVersion.isNullOrEmpty()) return false
        val localVersion = getVersion(packageName) ?: return true // 本地无版本号，需要首次下载
        // Otherwise any difference judged by VersionUtil means an update. Equal local and server
        // versions give false.
        return !VersionUtil.isSameVersion(localVersion, serverVersion)
    }

    companion object {
        /**
         * The cleaner deletes records through this same function, so the key format stays in step
         * with it.
         */
        fun versionKey(packageName: String) = "offline_version_$packageName"
    }
}
