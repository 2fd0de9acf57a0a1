/*
 * Adapts OfflineDownloadManager.isBusy into a (String) -> Boolean function, which
 * OfflinePackageManager passes to OfflineCleaner as packageFilter.
 */
package com.dalveren.app.offline

import com.dalveren.app.offline.download.OfflineDownloadManager

/** 清理回调：检查指定 bizId 的下载是否忙碌 */
internal class BusyChecker(private val downloadManager: OfflineDownloadManager) : (String) -> Boolean {
    override fun invoke(bizId: String): Boolean {
        return downloadManager.isBusy(bizId)
    }
}
