/*
 * Turns a full manifest response into download jobs. It keeps packages that are not banned, sit on
 * the cold start whitelist or were visited within the expiry window, and have a version the cache
 * still needs. It then applies the network download policy and enqueues what is left. Packages
 * that were not kept but are already current are recorded as synced. Config, the visit store and
 * the version cache are read once per invoke, as they stand at that moment.
 */
package com.dalveren.app.offline.update

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.network.status.NetworkStatus
import com.dalveren.app.offline.config.OfflineCcmsConfig
import com.dalveren.app.offline.download.OfflineDownloadPolicy
import com.dalveren.app.offline.model.WebViewManifestsResponse
import com.dalveren.app.offline.model.WebViewModule
import com.dalveren.app.offline.monitor.OfflineMonitor

private const val TAG = "SPPOffline.UpdateMgr"

/**
 * Manifest 应用与更新入队执行逻辑
 */
class ManifestApplyTask(
    private val manager: UpdateManager,
    private val response: WebViewManifestsResponse,
    private val label: String,
) : () -> Unit {
    override fun invoke() {
        // A response without data ends the task before any metric is reported.
        val data = response.data ?: return
        val coldstartWhiteList = OfflineCcmsConfig.getColdstartWhiteList()
        val bizIdsWithoutVisit = OfflineCcmsConfig.bannedPackages
        val now = System.currentTimeMillis()
        val expiryDays = OfflineCcmsConfig.generalConfig.lastVisitedExpiredDay
        // Days become milliseconds; for example a lastVisitedExpiredDay of 7 gives 604,800,000 ms,
        // so a visit stamped 8 days ago is left out.
        val expiryMs = expiryDays * 86400000L
        // 有效期内访问过的包，访问记录键为 offline_visit_<bizId>
        val validBizIds = LinkedHashSet<String>()
        for ((key, visitTime) in manager.visitCache.store.all) {
            // Only entries whose value is a Long time stamp count; other value types under the
            // same prefix are ignored.
            if (key.startsWith("offline_visit_") && visitTime is Long && now - visitTime <= expiryMs) {
                validBizIds.add(key.removePrefix("offline_visit_"))
            }
        }
        validBizIds.toString()
        var effective = ArrayList<WebViewModule>()
        for (v in data.values) {
            val bizId = v.bizId
            val version = v.version
            // 冷启动白名单或有效期内访问过的包均可入选
            if (!bizId.isNullOrEmpty() &&
                !v.url.isNullOrEmpty() &&
                !version.isNullOrEmpty() &&
                bizId !in bizIdsWithoutVisit &&
                (bizId in coldstartWhiteList || bizId in validBizIds) &&
                manager.cacheStore.isUpdateNeeded(bizId, version)
            ) {
                effective.add(v)
                continue
            }
            // 未入选的包若无需更新，仅记录同步
            if (!bizId.isNullOrEmpty() && !version.isNullOrEmpty()) {
                // Packages left out for being banned, unvisited or lacking a url still get their
                // sync recorded when their version is current.
                if (!manager.cacheStore.isUpdateNeeded(bizId, version)) {
                    manager.cleaner.recordSync(bizId)
                }
            }
        }
        // The check metric is reported once per manifest, even when nothing was selected.
        OfflineMonitor.reportUpdateCheck(label)
        if (effective.isEmpty()) {
            AppLogger.info("$TAG 无需更新 ($label)")
            return
        }
        // 网络策略检查：不允许下载时丢弃
        val policy = OfflineDownloadPolicy.resolvePolicy()
        if (!policy.canDownload) {
            val networkTypeName = NetworkStatus.getNetworkTypeName()
            AppLogger.info("$TAG 网络不允许下载，丢弃 ${effective.size} 个包 ($label, network=$networkTypeName)")
            effective.forEach { v ->
                val bizId = v.bizId ?: return@forEach
                OfflineMonitor.reportDownloadSkipped(bizId, networkTypeName)
            }
            return
        }
        // 仅白名单模式下过滤掉非冷启动白名单包
        if (policy.onlyWhitelistAndOndemand) {
            // This filter only narrows packages already selected, so packages chosen only for a
            // recent visit are dropped here.
            val filtered = effective.filterTo(ArrayList()) { v -> v.bizId in coldstartWhiteList }
            val skipped = effective.size - filtered.size
            if (skipped > 0) {
                AppLogger.info("$TAG 网络策略过滤: 跳过 $skipped 个非白名单包 ($label)")
            }
            effective = filtered
        }
        if (effective.isEmpty()) {
            AppLogger.info("$TAG 网络策略过滤后无需更新 ($label)")
            return
        }
        AppLogger.info("$TAG 需更新 ${effective.size} 个包 ($label): ${effective.map { it.bizId }}")
        effective.forEach { v -> manager.downloader.enqueue(v, false) }
    }
}
