/*
 * Holds the caches and the file remover that a cleanup pass acts on, and offers two actions per
 * package. One trims a package directory to its registered version. The other erases the package's
 * records and its whole directory.
 */
package com.dalveren.app.offline.cleanup

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.offline.cache.CacheManager2
import com.dalveren.app.offline.cache.FreshnessCache
import com.dalveren.app.offline.cache.VersionCache
import com.dalveren.app.offline.cache.VisitCache
import java.io.File

private const val TAG = "SPPOffline.Cleaner"

/**
 * 离线包清理管理器
 * 负责过期、禁用离线包的清理
 * 支持独立文件存储和MMKV存储
 */
class OfflineCleaner(
    val fileRemover: CacheManager2,
    val versionCache: VersionCache,
    val visitCache: VisitCache,
    val freshnessCache: FreshnessCache,
    val packageFilter: (String) -> Boolean
) {
    /**
     * 清理包目录下的临时目录和非当前版本目录
     */
    fun cleanStaleVersions(pkgDir: File, packageName: String) {
        val registeredVersion = versionCache.getVersion(packageName)

        pkgDir.listFiles()?.forEach { versionDir ->
            if (!versionDir.isDirectory) return@forEach
            val dirName = versionDir.name
            val isTemp = dirName.contains("_updating")
            // With no registered version, only temporary directories are deleted. For example,
            // with 1.2.0 registered and 1.1.0 and 1.2.0_updating present, both of the latter are
            // deleted.
            val isInvalidVersion = registeredVersion != null && dirName != registeredVersion

            if (isTemp || isInvalidVersion) {
                AppLogger.log("$TAG 清理目录: ${versionDir.path}")
                CacheManager2.deleteRecursively(versionDir)
            }
        }
    }

    /**
     * 移除包的版本、访问和同步记录，并删除包目录
     */
    fun removePackage(pkgDir: File, packageName: String) {
        // Records are cleared before the files, including the in-memory visit time, so the next
        // visit is written at once rather than throttled.
        versionCache.store.edit().remove(VersionCache.versionKey(packageName)).apply()
        visitCache.visitTimes.remove(packageName)
        visitCache.store.edit().remove(VisitCache.visitKey(packageName)).apply()
        freshnessCache.store.edit().remove(FreshnessCache.syncKey(packageName)).apply()
        CacheManager2.deleteRecursively(pkgDir)
    }
}
