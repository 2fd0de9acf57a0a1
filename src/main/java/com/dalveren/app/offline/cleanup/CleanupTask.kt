/*
 * Runs one cleanup pass over every package directory under the offline root. Banned packages are
 * removed outright. Cold-start packages are trimmed to their current version. The rest are removed
 * when never visited or not visited within the configured days, and otherwise trimmed. A failure
 * in the pass is reported as cleanup_fail, and storage usage is reported afterwards.
 */
package com.dalveren.app.offline.cleanup

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.offline.cache.VisitCache
import com.dalveren.app.offline.config.OfflineCcmsConfig
import com.dalveren.app.offline.config.OfflineConfigPaths
import com.dalveren.app.offline.monitor.OfflineMonitor
import java.io.File

private const val TAG = "SPPOffline.Cleaner"

/**
 * 执行清理任务
 */
class CleanupTask(private val owner: OfflineCleaner) : () -> Unit {

    override fun invoke() {
        AppLogger.log("$TAG 开始清理")

        runCatching {
            val rootDir = File(OfflineConfigPaths.getRootDir())
            // Because runCatching is inline, this return leaves invoke itself, so a missing root
            // also skips the storage usage report.
            if (!rootDir.exists() || !rootDir.isDirectory) return

            val bannedPkgs = OfflineCcmsConfig.bannedPackages

            rootDir.listFiles()?.forEach { pkgDir ->
                if (!pkgDir.isDirectory) return@forEach
                val packageName = pkgDir.name

                // A true result from the owner's filter skips the package entirely, even before
                // the banned check.
                if (owner.packageFilter(packageName)) return@forEach

                if (bannedPkgs.contains(packageName)) {
                    AppLogger.log("$TAG 清理禁用包: $packageName")
                    owner.removePackage(pkgDir, packageName)
                    return@forEach
                }

                val coldstartPkgs = OfflineCcmsConfig.getColdstartWhiteList()
                if (coldstartPkgs.contains(packageName)) {
                    owner.cleanStaleVersions(pkgDir, packageName)
                    return@forEach
                }

                // Reads the persisted visit time, not the in-memory map. A value of 0 means no
                // visit was ever recorded.
                val lastVisit = owner.visitCache.store.getLong(
                    VisitCache.visitKey(packageName), 0L
                )

                val shouldRemove = if (lastVisit == 0L) {
                    AppLogger.log("$TAG 清理未访问过的包: $packageName")
                    true
                } else {
                    // Days become milliseconds: 7 days gives 604,800,000 ms. Only a gap strictly
                    // longer than that counts as expired.
                    val isExpired =
                        (System.currentTimeMillis() - lastVisit) > OfflineCcmsConfig.generalConfig.lastVisitedExpiredDay * (24 * 60 * 60 * 1000L)
                    if (isExpired) {
                        AppLogger.log("$TAG 清理过期包: $packageName")
                    }
                    isExpired
                }

                if (shouldRemove) {
                    owner.removePackage(pkgDir, packageName)
                } else {
                    owner.cleanStaleVersions(pkgDir, packageName)
                }
            }

            AppLogger.log("$TAG 清理完成")
        }.onFailure { e ->
            OfflineMonitor.reportError("cleanup_fail", e)
        }

        OfflineMonitor.reportStorageUsage()
    }
}
