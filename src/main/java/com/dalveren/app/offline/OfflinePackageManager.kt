package com.dalveren.app.offline

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.network.status.NetworkStatus
import com.dalveren.app.offline.api.ApiClientConstants
import com.dalveren.app.offline.cache.CacheManager2
import com.dalveren.app.offline.cache.FreshnessCache
import com.dalveren.app.offline.cache.VersionCache
import com.dalveren.app.offline.cache.VisitCache
import com.dalveren.app.offline.cleanup.CleanupTask
import com.dalveren.app.offline.cleanup.OfflineCleaner
import com.dalveren.app.offline.config.OfflineCcmsConfig
import com.dalveren.app.offline.download.OfflineDownloadManager
import com.dalveren.app.offline.download.OfflineDownloadPolicy
import com.dalveren.app.offline.model.WebViewModule
import com.dalveren.app.offline.monitor.OfflineMonitor
import com.dalveren.app.offline.update.UpdateManager
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 离线包 SDK 核心管理器。
 *
 * 负责离线包的存储、更新、下载完成处理与清理调度。
 */
class OfflinePackageManager {

    /**
     * Log prefix shared with DownloadCompleteHandler through owner.tag.
     */
    val tag = "SPPOffline"

    // ================================================================
    //                       内部组件懒初始化
    // ================================================================

    val cacheIndex: FreshnessCache by lazy {
        FreshnessCache()
    }

    /**
     * One VersionCache instance is shared by the cache, downloader, updater and cleaner, so they
     * all see the same version data.
     */
    val manifestStore: VersionCache by lazy {
        VersionCache()
    }

    private val fileStore: VisitCache by lazy {
        VisitCache()
    }

    private val cache: CacheManager2 by lazy {
        CacheManager2(manifestStore)
    }

    /**
     * Passing this is safe because the lazy body only runs after the manager is fully constructed.
     */
    private val downloadManager: OfflineDownloadManager by lazy {
        OfflineDownloadManager(
            cacheStore = cache,
            fileCache = manifestStore,
            resultCallback = DownloadCompleteHandler(this),
        )
    }

    val updateManager: UpdateManager by lazy {
        UpdateManager(
            apiConstants = ApiClientConstants(),
            cacheStore = manifestStore,
            cleaner = cacheIndex,
            visitCache = fileStore,
            downloader = downloadManager,
        )
    }

    /**
     * The cleaner queries per-bizId download state through BusyChecker instead of holding
     * downloadManager directly.
     */
    private val cleanupManager: OfflineCleaner by lazy {
        OfflineCleaner(
            fileRemover = cache,
            versionCache = manifestStore,
            freshnessCache = cacheIndex,
            visitCache = fileStore,
            packageFilter = BusyChecker(downloadManager),
        )
    }

    // ================================================================
    //                         生命周期
    // ================================================================

    private val initialized = AtomicBoolean(false)

    /**
     * 启动离线包管理器（冷启动流程），只执行一次。
     *
     * CCMS 关闭离线包功能时直接返回，否则在工作线程中依次执行：
     * 1. 上报存储占用
     * 2. 冷启动版本检查
     * 3. 启动版本轮询
     * 4. 延迟启动 Cleanup
     */
    fun start() {
        // compareAndSet lets only the first caller through, even under concurrent calls. The flag
        // is set before the CCMS check, so if the feature is disabled, later calls do not retry.
        if (!initialized.compareAndSet(false, true)) return

        AppLogger.h("$tag ======== OfflinePackageManager init ========")

        // 检查离线包功能是否被 CCMS 关闭
        if (!OfflineCcmsConfig.isOfflineEnabled()) {
            AppLogger.h("$tag 离线包功能已被 CCMS 关闭")
            return
        }

        // The steps run in sequence on one pool task. A failing coldStartCheck is logged, and
        // polling and cleanup scheduling still run.
        Dispatcher2.execute {

            OfflineMonitor.reportStorageUsage()

            // ① 冷启动版本检查
            try {
                updateManager.coldStartCheck()
            } catch (e: Exception) {
                AppLogger.warn("$tag coldStartCheck failed: ${e.message}")
            }

            // ② 启动版本轮询
            updateManager.startPolling()

            // ③ 延迟启动 Cleanup
            val cleanupIntervalMs = OfflineCcmsConfig.generalConfig.autoCleanDelayMin * 60000L
            // Minutes times 60000L gives a Long number of milliseconds, e.g. 30 becomes 1,800,000.
            // A value of zero or less runs cleanup on the pool immediately.
            Dispatcher2.executeDelayed(cleanupIntervalMs, CleanupTask(cleanupManager))
        }
    }

    /**
     * 请求单包更新（业务模块按需调用）。
     *
     * 下载策略关闭时直接跳过。
     * 内置时间限流：同一 bizId 距上次检查 < 动态间隔时直接跳过，不触发网络请求。
     */
    fun requestUpdate(
        bizId: String,
        trigger: Int,
        webViewModule: WebViewModule?,
    ) {
        // 下载策略校验：关闭时跳过
        val policy = OfflineDownloadPolicy.resolvePolicy()
        if (!policy.dynamicTriggerAllowed) {
            NetworkStatus.getCurrentStatus()
            OfflineCcmsConfig.generalConfig.downloadMaxRetry.coerceIn(1, 3)
            return
        }

        // For example, trigger 3 becomes "dynamic_3".
        val triggerStr = "dynamic_$trigger"
        updateManager.requestUpdate(bizId, triggerStr, webViewModule)
    }

    /**
     * 检查指定包当前是否可用。
     *
     * 轻量级本地校验，不做网络请求。
     *
     * @return true 表示包目录与 manifest.json 均存在；false 表示缓存不可用
     */
    fun isPackageReady(bizId: String): Boolean {
        // No location for this bizId means nothing is cached.
        val file = cache.getOfflineFile(bizId)
        if (file == null) {
            return false
        }
        // 查 manifest.json 是否存在即可，免去读取 manifest
        val manifestFile = File(file, "manifest.json")
        // Only existence is checked, so a manifest.json that is present but unreadable still
        // counts as ready.
        return file.exists() && manifestFile.exists()
    }

    /**
     * Asks the server's manifest, within the timeout, whether the installed package is the latest:
     * Latest when the listed version is the local one, Stale when another version is listed,
     * Unknown when nothing is installed, the request fails or times out, or the package is not
     * listed. A package synced less than realtimeManifestThrottleMs ago counts as Latest without a
     * request. Blocks the calling thread (the WebView's request thread).
     */
    fun checkFreshness(bizId: String, freshnessTimeoutMs: Long): UpdateState {
        val localVersion = manifestStore.getVersion(bizId)
            ?: return UpdateState.Unknown(null, "not_installed")
        val throttleMs = OfflineCcmsConfig.generalConfig.realtimeManifestThrottleMs
        val cachedModule = updateManager.manifestModules[bizId]
        if (cachedModule != null && throttleMs > 0 &&
            System.currentTimeMillis() - cacheIndex.getLastSync(bizId) < throttleMs
        ) {
            return UpdateState.Latest(localVersion, cachedModule)
        }
        val call = updateManager.apiClient?.getWebViewManifest()
            ?: return UpdateState.Unknown(localVersion, "no_api_client")
        if (freshnessTimeoutMs > 0) {
            call.timeout().timeout(freshnessTimeoutMs, TimeUnit.MILLISECONDS)
        }
        val module = try {
            call.execute().body()?.data?.get(bizId)
        } catch (e: Throwable) {
            AppLogger.warn("$tag freshness check failed: $bizId ${e.message}")
            return UpdateState.Unknown(localVersion, "manifest_api_fail")
        } ?: return UpdateState.Unknown(localVersion, "not_in_manifest")
        updateManager.manifestModules[bizId] = module
        return if (module.version == localVersion) {
            cacheIndex.recordSync(bizId)
            UpdateState.Latest(localVersion, module)
        } else {
            UpdateState.Stale(localVersion, module)
        }
    }

    /**
     * 页面版本状态。
     * 表示当前页面加载是否有新版本可更新。
     */
    sealed class UpdateState {
        /**
         * 是最新的版本（已是最新的版本）。
         * @param localVersion 当前本地版本号
         * @param remoteModule 最新的 module
         */
        data class Latest(val localVersion: String, val remoteModule: WebViewModule) : UpdateState()

        /**
         * 不是最新的版本（过期版本，有新版本待下载）。
         * @param localVersion 当前本地版本号
         * @param remoteModule 最新的 module
         */
        data class Stale(val localVersion: String, val remoteModule: WebViewModule) : UpdateState()


        /**
         * 未知。
         * @param localVersion 当前本地版本号（可能不存在）
         * @param reason 原因
         */
        data class Unknown(val localVersion: String?, val reason: String) : UpdateState()
    }

    companion object {
        @Volatile
        private var instance: OfflinePackageManager? = null

        @JvmStatic
        fun getInstance(): OfflinePackageManager {
            // Double-checked locking. @Volatile makes the assigned instance visible to threads
            // that skip the lock.
            return instance ?: synchronized(this) {
                instance ?: OfflinePackageManager().also { instance = it }
            }
        }
    }
}
