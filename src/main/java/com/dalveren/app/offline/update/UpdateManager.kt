package com.dalveren.app.offline.update

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.network.status.NetworkStatus
import com.dalveren.app.offline.Dispatcher2
import com.dalveren.app.offline.api.ApiClientConstants
import com.dalveren.app.offline.api.WebViewManifestApi
import com.dalveren.app.offline.cache.FreshnessCache
import com.dalveren.app.offline.cache.VersionCache
import com.dalveren.app.offline.cache.VisitCache
import com.dalveren.app.offline.config.OfflineCcmsConfig
import com.dalveren.app.offline.download.OfflineDownloadManager
import com.dalveren.app.offline.download.OfflineDownloadPolicy
import com.dalveren.app.offline.model.WebViewManifestsResponse
import com.dalveren.app.offline.model.WebViewModule
import com.dalveren.app.offline.monitor.OfflineMonitor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.ConcurrentHashMap

private const val TAG = "SPPOffline.UpdateMgr"

/**
 * 包更新管理器，负责周期轮询、按需拉取与下载入队。
 */
class UpdateManager(
    private val apiConstants: ApiClientConstants,
    val cacheStore: VersionCache,
    val visitCache: VisitCache,
    val cleaner: FreshnessCache,
    val downloader: OfflineDownloadManager,
) {
    // 从应用组件的 Retrofit 创建 manifest API，失败时返回 null
    internal val apiClient: WebViewManifestApi?
        // Made again at each use, so a missing app component or a caught error fails only that
        // fetch, not the later ones.
        get() = try {
            ShopeeApplication.getInstance()?.userComponent?.getRetrofit()?.create(WebViewManifestApi::class.java)
        } catch (e: Throwable) {
            AppLogger.error("${apiConstants.tag} 创建 API 客户端失败: ${e.message}")
            null
        }
    private var retryCount = 0

    private val lastCheckTimes = ConcurrentHashMap<String, Long>()
    private val lastDownloadTimes = ConcurrentHashMap<String, Long>()
    private val lock = Any()
    val manifestModules = ConcurrentHashMap<String, WebViewModule>()
    private val pollLock = Any()
    // 轮询停止标记，供 Runnable 快速退出
    @Volatile
    var pollingActive = false
    // 当前排队的周期轮询任务
    private var pollingTask: PeriodicPollRunnable? = null
    private var lastRunTime = 0L

    /**
     * 入队下载并发送更新指标。
     *
     * @param from 关联回调的来源标签。
     * @param isOnDemand true 表示按需更新，可绕过冷启动白名单。
     */
    /**
     * Fetches the manifest for this package only, in the background, and downloads it when it is
     * listed (a page asked for a package that is not installed).
     */
    fun onDemandUpdate(bizId: String) {
        Dispatcher2.execute(OnDemandUpdateTask(this, bizId))
    }

    fun updateModule(module: WebViewModule, from: String, isOnDemand: Boolean) {
        val bizId = module.bizId
        val url = module.url
        val version = module.version
        // A module missing bizId, url or version is dropped silently, with no log or metric.
        if (bizId.isNullOrEmpty() || url.isNullOrEmpty() || version.isNullOrEmpty()) return
        // 版本检查：无需更新时仅记录同步并跳过下载
        if (!cacheStore.isUpdateNeeded(bizId, version)) {
            cleaner.recordSync(bizId)
            AppLogger.info("$TAG 单包无需更新: $bizId ($from)")
            return
        }
        // 禁用包检查：早期退出，避免发送无关指标或入队不必要任务
        if (OfflineCcmsConfig.bannedPackages.contains(bizId)) return
        // 网络策略检查：不允许下载时丢弃并上报
        val policy = OfflineDownloadPolicy.resolvePolicy()
        if (!policy.canDownload) {
            val networkTypeName = NetworkStatus.getNetworkTypeName()
            AppLogger.info("$TAG 网络不允许下载，丢弃: $bizId ($from, network=$networkTypeName)")
            OfflineMonitor.reportDownloadSkipped(bizId, networkTypeName)
            return
        }
        // 仅白名单与按需模式：非按需且不在冷启动白名单内的包不入队
        if (policy.onlyWhitelistAndOndemand && !isOnDemand) {
            val coldstartList = OfflineCcmsConfig.getColdstartWhiteList()
            if (bizId !in coldstartList) {
                return
            }
        }
        // 能走到此处说明确实需要入队下载，此刻才上报 check 指标
        OfflineMonitor.reportUpdateCheck(from)
        AppLogger.info("$TAG 单包需更新: $bizId ($from, onDemand=$isOnDemand)")
        downloader.enqueue(module, isOnDemand)
    }

    /**
     * A page's request to update its package: dropped when the same package was checked less
     * than webviewUpdateLimitGapMin minutes ago; otherwise the module takes updateModule's
     * on-demand way. Without a module (the page knows none) the package's manifest is fetched
     * first.
     */
    fun requestUpdate(bizId: String, from: String, module: WebViewModule?) {
        val now = System.currentTimeMillis()
        val gapMs = OfflineCcmsConfig.generalConfig.webviewUpdateLimitGapMin * 60_000L
        synchronized(lock) {
            val last = lastCheckTimes[bizId]
            if (last != null && now - last < gapMs) return
            lastCheckTimes[bizId] = now
        }
        if (module == null) {
            fetchManifest(this, bizId, from, true)
            return
        }
        updateModule(module, from, true)
    }

    /**
     * The cold start check: fetches the manifest once and brings the listed packages up to date.
     */
    fun coldStartCheck() {
        refreshManifest("coldstart")
    }

    /**
     * Refreshes the manifest every autoUpdateGapMin minutes, the first time one gap from now. A
     * call while polling runs does nothing; a gap of 0 or less starts no polling.
     */
    fun startPolling() {
        val intervalMs = OfflineCcmsConfig.generalConfig.autoUpdateGapMin * 60_000L
        if (intervalMs <= 0L) return
        synchronized(pollLock) {
            if (pollingActive) return
            pollingActive = true
            val task = PeriodicPollRunnable(this, intervalMs)
            pollingTask = task
            Dispatcher2.cacheHandler.postDelayed(task, intervalMs)
        }
    }

    fun refreshManifest(from: String) {
        if (!OfflineCcmsConfig.isOfflineEnabled()) return
        // The offline switch is read when the call is made, not when the response arrives.
        apiClient?.getWebViewManifest()?.enqueue(object :
            Callback<WebViewManifestsResponse> {
            override fun onResponse(
                call: Call<WebViewManifestsResponse>,
                response: Response<WebViewManifestsResponse>,
            ) {
                try {
                    val body = response?.body()
                    if (body?.data == null) {
                        AppLogger.warn("$TAG Manifest 响应为空 ($from)")
                        return
                    }
                    // 在后台执行 manifest 应用与入队
                    Dispatcher2.execute(ManifestApplyTask(this@UpdateManager, body, from))
                } catch (e: Throwable) {
                    OfflineMonitor.reportError("manifest_parse_fail", e)
                }
            }
            override fun onFailure(call: Call<WebViewManifestsResponse>, t: Throwable) {
                OfflineMonitor.reportError("manifest_api_fail", t)
            }
        })
    }

    companion object {
        // 拉取 manifest 后仅更新指定 bizId 的包
        @JvmStatic
        fun fetchManifest(manager: UpdateManager, bizId: String, from: String, onDemand: Boolean) {
            if (!OfflineCcmsConfig.isOfflineEnabled()) return
            manager.apiClient?.getWebViewManifest()?.enqueue(ManifestCallback(manager, from, bizId, onDemand))
        }
    }
}
