/*
 * Handles each download result that OfflineDownloadManager passes in. A success is logged, its
 * sync time is recorded in the owner's cacheIndex, and every preloaded page and memory-cache entry
 * for that bizId is dropped. A failure is only logged, and any other result is ignored.
 */
package com.dalveren.app.offline

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.offline.model.BundleResult
import com.dalveren.app.offline.preload.MemoryPreloadCache
import com.dalveren.app.offline.preload.PagePreloader

/** 下载完成回调：记录刷新时间戳 + 清除预加载缓存 */
class DownloadCompleteHandler(private val owner: OfflinePackageManager) : (BundleResult) -> Unit {
    override fun invoke(result: BundleResult) {
        when (result) {
            is BundleResult.Success -> {
                AppLogger.h(owner.tag + " 下载成功: " + result.bizId + " v" + result.version)
                // Stamps the last-sync time that checkFreshness compares against
                // realtimeManifestThrottleMs.
                owner.cacheIndex.recordSync(result.bizId)

                // ┈┈ 包更新后前端缓存根据 bizId 淘汰 ┈┈
                PagePreloader.getInstance().evictPreloadedPages(result.bizId)
                val bizId = result.bizId
                // Keys starting with this prefix are removed, e.g. bizId "abc" matches
                // "abc:/home".
                val prefix = "$bizId:"
                val preloadCache = MemoryPreloadCache.getInstance()
                // Counts the entries removed from both caches, and is used only for the log line
                // below.
                var evicted = 0

                // 主缓存按 bizId 淘汰
                preloadCache.primaryCache.snapshot().keys
                    .filter { it.startsWith(prefix) }
                    .forEach { preloadCache.primaryCache.remove(it); evicted++ }

                // 次级缓存按 bizId 淘汰
                preloadCache.secondaryCache.snapshot().keys
                    .filter { it.startsWith(prefix) }
                    .forEach { preloadCache.secondaryCache.remove(it); evicted++ }

                // Nothing is logged when no key had the prefix.
                if (evicted > 0) {
                    AppLogger.h("${preloadCache.logTag} 按 bizId 淘汰缓存: $bizId ($evicted 条)")
                }
            }
            is BundleResult.Failure -> {
                // A failure changes no cache state.
                AppLogger.c(owner.tag + " 下载失败: " + result.bizId + " – " + result.reason)
            }
            else -> {}
        }
    }
}
