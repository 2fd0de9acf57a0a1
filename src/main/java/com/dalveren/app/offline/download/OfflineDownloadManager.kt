/*
 * Queues module ZIP downloads and fetches each one over HTTPS. Each download has its zip MD5
 * checked, is extracted into a `<version>_updating` directory and, after a 500 ms delay, has the
 * manifest's per-file checksums verified before the cache is switched to the new version and
 * Success or Failure is reported through resultCallback. A bizId waits in queuedIds while its task
 * sits in taskQueue and moves to activeIds in startTask. DispatchWorker polls taskQueue under
 * queueLock and calls startTask only after taking a concurrencyPermits permit. The rejection paths
 * in startTask and the retry, final-failure and install paths each release that permit, and most
 * of them schedule another DispatchWorker pass. Failures go through retryOrFail, which backs off
 * exponentially and re-offers the same task object.
 */
package com.dalveren.app.offline.download

import com.ixtefen.android.appkit.logging.AppLogger
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.dalveren.app.network.status.NetworkStatus
import com.dalveren.app.offline.Dispatcher2
import com.dalveren.app.offline.DownloadCompleteHandler
import com.dalveren.app.offline.cache.CacheManager2
import com.dalveren.app.offline.cache.VersionCache
import com.dalveren.app.offline.config.OfflineCcmsConfig
import com.dalveren.app.offline.config.OfflineConfigPaths
import com.dalveren.app.offline.model.BundleResult
import com.dalveren.app.offline.model.Manifest
import com.dalveren.app.offline.model.WebViewModule
import com.dalveren.app.offline.monitor.OfflineMonitor
import com.dalveren.app.offline.util.FileHasher
import com.dalveren.app.offline.util.ZipExtractor
import com.dalveren.app.util.ResponseBodySaver
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 离线包下载管理器
 *
 * 负责从服务端下载 ZIP 包，校验 MD5，解压到缓存目录。
 * 通过 [DownloadCompleteHandler] 回调通知下载结果（成功/失败）。
 *
 * 典型调用流程：
 * ```
 * downloadManager.enqueue(module, onDemand = true)
 * ```
 *
 * 内部维护一个下载队列，由 [DispatchWorker] 通过 [Dispatcher2] 调度执行。
 */
class OfflineDownloadManager(
    private val cacheStore: CacheManager2,
    internal val fileCache: VersionCache,
    internal val resultCallback: DownloadCompleteHandler,
) {

    /** 每次下载的任务包装，附带模块信息和重试次数 */
    data class DownloadTask(
        val module: WebViewModule,
        val isOnDemand: Boolean,               // 是否为 on-demand 任务
        val retryCount: AtomicInteger = AtomicInteger(0)
    )

    /** 正在下载中的 bizId 集合（防止重复下载） */
    internal val activeIds: MutableSet<String> =
        Collections.newSetFromMap(ConcurrentHashMap())

    /**
     * 已在队列中等待的 bizId 集合（taskQueue 中未取出的）。
     * 结合 activeIds 使用，避免重复入队。
     */
    internal val queuedIds: MutableSet<String> =
        Collections.newSetFromMap(ConcurrentHashMap())

    /** 等待安装的任务（bizId → 任务），安装失败重试时沿用其重试次数 */
    private val installTasks = ConcurrentHashMap<String, DownloadTask>()

    /** 待下载任务队列 */
    internal val taskQueue = ConcurrentLinkedQueue<DownloadTask>()

    /**
     * 下载并发控制信号量（fair 模式，FIFO 顺序）。
     * 初始令牌数 = 配置值（最小 1，上限 10）。
     */
    internal val concurrencyPermits = Semaphore(
        OfflineCcmsConfig.generalConfig.downloadMaxTasks.coerceIn(1, 10),
        true    // fair=true：按请求顺序分发许可
    )

    /** 队列调度专用锁 */
    internal val queueLock = Any()

    /** 共享的 OkHttpClient（懒加载，不可用时为 null） */
    private val httpClient: Lazy<OkHttpClient?> = lazy(OkHttpClientProvider2)

    /**
     * Whether a download of bizId is running or waiting in the queue (the cleanup skips such
     * modules).
     */
    fun isBusy(bizId: String): Boolean {
        /**
         * Both sets are checked because startTask adds the id to activeIds before removing it from
         * queuedIds, and retryOrFail puts it back into queuedIds while it waits out the backoff.
         */
        return bizId in activeIds || bizId in queuedIds
    }

    /**
     * 将下载任务加入队列，等待调度
     *
     * 流程：
     * 1. 检查模块有效性（url / bizId 非空）
     * 2. 检查当前网络是否允许下载（不允许则直接丢弃）
     * 3. 去重检查（activeIds + queuedIds）
     * 4. 任务追加到队尾并触发调度
     *
     * @param module    要下载的模块信息
     * @param onDemand 是否为 on-demand 任务（低网模式下仍允许下载）
     */
    fun enqueue(module: WebViewModule, onDemand: Boolean) {
        val bizId = module.bizId
        // Later steps force-unwrap both bizId and url, so a module lacking either is rejected here
        // and reported as a Failure, with a null bizId reported as "unknown".
        if (module.url.isNullOrEmpty() || bizId.isNullOrEmpty()) {
            AppLogger.error("SPPOffline.DownloadMgr 无效模块: bizId=${module.bizId}, url=${module.url}")
            resultCallback.invoke(BundleResult.Failure(module.bizId ?: "unknown", "无效模块"))
            return
        }

        // 当前连接不允许下载时直接丢弃
        val policy = OfflineDownloadPolicy.resolvePolicy()
        // Unlike the invalid-module case, this discard calls no resultCallback; it is only logged
        // and reported as skipped.
        if (!policy.canDownload) {
            AppLogger.info("SPPOffline.DownloadMgr 网络不允许下载，丢弃: $bizId (network=${NetworkStatus.getNetworkTypeName()})")
            OfflineMonitor.reportDownloadSkipped(bizId, NetworkStatus.getNetworkTypeName())
            return
        }

        // 去重检查：已在下载或排队中则忽略
        if (bizId in activeIds || bizId in queuedIds) {
            AppLogger.warn("SPPOffline.DownloadMgr 已在下载/排队中: $bizId")
            return
        }
        if (!queuedIds.add(bizId)) return  // 先标记为排队中，防止并发 enqueue 重复入队

        val task = DownloadTask(module, isOnDemand = onDemand)
        // enqueue takes no permit itself; whether the task starts now is left to the
        // DispatchWorker pass scheduled next, which sees the task because it is added first.
        taskQueue.add(task)
        Dispatcher2.execute(DispatchWorker(this))
    }

    /**
     * 网络不允许下载时清空排队任务：逐个取出，从 queuedIds 移除并上报。
     */
    internal fun discardQueuedWhenOffline() {
        // Called by DispatchWorker while it holds queueLock. Dropped tasks get no resultCallback,
        // and their ids leave queuedIds, so a later enqueue may add them again.
        val network = NetworkStatus.getNetworkTypeName()
        while (taskQueue.isNotEmpty()) {
            val task = taskQueue.poll() ?: break
            // A task already polled is dropped even when its bizId is null; enqueue never queues
            // such a task, so no queuedIds entry is left behind.
            val bizId = task.module.bizId ?: continue
            queuedIds.remove(bizId)
            AppLogger.info("SPPOffline.DownloadMgr 网络不允许下载，丢弃: $bizId (network=$network)")
            OfflineMonitor.reportDownloadSkipped(bizId, network)
        }
    }

    /**
     * 启动一个已取出的下载任务（调用方已获取 permit）。
     *
     * 流程：
     * 1. 调度时的网络检查（不允许则丢弃）
     * 2. 根据网络策略过滤（低网模式下只允许白名单 / onDemand）
     * 3. 检查 OkHttpClient 是否可用
     * 4. 标记为活跃并调用 [downloadZip]
     *
     * @param task   要执行下载的任务
     * @param policy 调度时解析出的网络策略
     */
    internal fun startTask(task: DownloadTask, policy: OfflineDownloadPolicy.PolicySnapshot) {
        // Each rejection branch below undoes the caller's setup by removing the id from queuedIds
        // and returning the permit DispatchWorker acquired. Without this, the slot and the id
        // would stay taken.
        val module = task.module
        val bizId = module.bizId!!  // enqueue 已保证非空

        // 网络在 enqueue 后发生变化，不允许下载则丢弃
        if (!policy.canDownload) {
            val network = NetworkStatus.getNetworkTypeName()
            AppLogger.info("SPPOffline.DownloadMgr 网络不允许下载，丢弃: $bizId (network=$network)")
            queuedIds.remove(bizId)
            concurrencyPermits.release()   // 释放之前获取的 permit
            OfflineMonitor.reportDownloadSkipped(bizId, network)
            return
        }

        // 低网模式下，只允许冷启动白名单 + onDemand
        if (policy.onlyWhitelistAndOndemand) {
            // On-demand tasks and ids in the cold-start whitelist pass. For example, a task with
            // isOnDemand=false and a non-whitelisted id is dropped here, with neither a
            // resultCallback nor a skip report.
            if (!task.isOnDemand && bizId !in OfflineCcmsConfig.getColdstartWhiteList()) {
                AppLogger.info("SPPOffline.DownloadMgr 网络策略限制，跳过非白名单非 on-demand 包: $bizId")
                queuedIds.remove(bizId)
                concurrencyPermits.release()
                return
            }
        }

        // The lazy initializer runs OkHttpClientProvider2 only on first access, and a null result
        // is cached like any other value, so once it is null every later task fails here.
        val client = httpClient.value
        if (client == null) {
            AppLogger.error("SPPOffline.DownloadMgr OkHttpClient 不可用，无法下载: $bizId")
            queuedIds.remove(bizId)
            concurrencyPermits.release()
            resultCallback.invoke(BundleResult.Failure(bizId, "OkHttpClient 不可用"))
            return
        }

        // Only the synchronous part is covered. downloadZip hands the call to OkHttp and returns,
        // so later failures arrive through the callback and retryOrFail, not this catch.
        try {
            // 从排队集合 → 活跃集合
            activeIds.add(bizId)
            queuedIds.remove(bizId)

            OfflineMonitor.reportDownloadStart(bizId, NetworkStatus.getNetworkTypeName())

            val startTime = System.currentTimeMillis()
            // retryCount counts earlier failures, so the first attempt logs 1 and a task that
            // already failed twice logs 3.
            AppLogger.info("SPPOffline.DownloadMgr 开始下载: $bizId (第 ${task.retryCount.get() + 1} 次, network=${NetworkStatus.getNetworkTypeName()})")

            downloadZip(module.url!!, module.mdd5, task, startTime)
        } catch (e: Exception) {
            AppLogger.error("SPPOffline.DownloadMgr 下载启动异常: $bizId: ${e.message}")
            activeIds.remove(bizId)
            queuedIds.remove(bizId)
            concurrencyPermits.release()
            resultCallback.invoke(BundleResult.Failure(bizId, "下载启动异常: ${e.message}"))
        }
    }

    /**
     * 实际下载 zip 包并解压到缓存目录。
     *
     * 流程：
     * 1. URL 安全校验（必须是 HTTPS）
     * 2. 发起 HTTP GET 请求
     * 3. 流式写入 zip 到临时文件
     * 4. 校验 MD5（如果服务端提供了）
     * 5. 解压到 `bizId/version_updating` 目录
     * 6. 延迟 500ms 后调用 [installTask] 完成安装
     *
     * @param zipUrl       zip 下载地址（必须 HTTPS）
     * @param expectedMd5 期望 MD5（null 或空表示服务端未提供，跳过完整性校验）
     * @param task         下载任务（含重试计数）
     * @param startTime    下载开始时间戳（用于监控上报）
     */
    private fun downloadZip(
        zipUrl: String,
        expectedMd5: String?,
        task: DownloadTask,
        startTime: Long
    ) {
        // 非 HTTPS URL 直接拒绝下载
        if (!zipUrl.startsWith("https://", ignoreCase = true)) {
            AppLogger.error("SPPOffline.DownloadMgr 非 HTTPS URL，拒绝下载: ${task.module.bizId}")
            // The rejection goes through retryOrFail like any other failure, so the attempt is
            // repeated until maxRetries is used up before Failure is reported.
            retryOrFail(task, startTime, "not_https")
            return
        }

        // startTask already confirmed a non-null client, and a Kotlin lazy value does not change
        // once computed.
        val client = httpClient.value ?: return
        val request = Request.Builder()
            .url(zipUrl)
            .build()

        val call = client.newCall(request)
        // FirebasePerfOkHttpClient.enqueue runs the call asynchronously while recording it for
        // Firebase Performance Monitoring. The callbacks below therefore run on an OkHttp thread,
        // not the caller's.
        FirebasePerfOkHttpClient.enqueue(call, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                retryOrFail(task, startTime, "network_error")
            }

            override fun onResponse(call: Call, response: Response) {
                // Any status outside 200..299 closes the response without reading it and counts as
                // a retryable http_error.
                if (!response.isSuccessful) {
                    response.close()
                    retryOrFail(task, startTime, "http_error")
                    return
                }

                val bizId = task.module.bizId!!
                val version = task.module.version ?: "unknown"

                // 在缓存根目录创建临时 zip 文件
                val tempZipFile = File(OfflineConfigPaths.getRootDir(), "${bizId}.zip")
                tempZipFile.parentFile?.mkdirs()
                if (tempZipFile.exists()) tempZipFile.delete()

                // The finally block closes the body whether saving succeeds, throws or returns
                // null; in the throwing case it runs before the early return completes.
                val saved = try {
                    // 使用 ResponseBodySaver 流式写入
                    ResponseBodySaver.saveResponseToFile(response.body, tempZipFile.absolutePath)
                } catch (e: Exception) {
                    tempZipFile.delete()
                    retryOrFail(task, startTime, "write_error")
                    return
                } finally {
                    runCatching { response.body?.close() }
                }
                // A null result is treated like an exception: the partial file is removed and the
                // attempt counts as write_error.
                if (saved == null) {
                    tempZipFile.delete()
                    retryOrFail(task, startTime, "write_error")
                    return
                }

                // 第一层校验：zip 包 MD5
                if (!expectedMd5.isNullOrEmpty()) {
                    val actualMd5 = FileHasher.computeFileHash(tempZipFile)
                    if (actualMd5 != expectedMd5) {
                        AppLogger.error("SPPOffline.DownloadMgr ZIP MD5 不匹配: $bizId expected=$expectedMd5, actual=$actualMd5")
                        tempZipFile.delete()
                        retryOrFail(task, startTime, "md5_mismatch")
                        return
                    }
                } else {
                    AppLogger.warn("SPPOffline.DownloadMgr 服务端未提供 MD5 校验值，跳过完整性校验: $bizId")
                }

                // 解压到 version_updating 临时目录
                val bizDir = File(OfflineConfigPaths.getRootDir(), bizId)
                // Extraction goes to `<version>_updating` beside the version directory, which is
                // not touched here. A missing version becomes the literal directory name
                // "unknown".
                val tempDir = File(bizDir, "${version}_updating")
                val targetVersionDir = File(bizDir, version)
                try {
                    // 清理旧的 updating 目录（上次残留）
                    if (tempDir.exists()) CacheManager2.deleteRecursively(tempDir)
                    tempDir.mkdirs()

                    val unzipStartTime = System.currentTimeMillis()
                    ZipExtractor.unzip(tempZipFile, tempDir)
                    val unzipDurationMs = System.currentTimeMillis() - unzipStartTime
                    OfflineMonitor.reportExtractResult(unzipDurationMs, bizId, errorCode = null, isSuccess = true)
                    // The zip is deleted only after a successful unzip; on failure the catch below
                    // removes both the zip and the partial tempDir.
                    tempZipFile.delete()

                    // 延迟 500ms 后执行安装
                    val delay = 500L
                    // Installation runs later through Dispatcher2 while the id stays in activeIds
                    // and keeps its permit. installTasks holds the task so installTask can reuse
                    // it, with its retry count, if verification fails.
                    Dispatcher2.executeDelayed(delay) {
                        installTasks[bizId] = task
                        installTask(bizId, tempDir, version, bizDir, startTime, task.module)
                    }

                } catch (e: Throwable) {
                    // Throwable is caught rather than only Exception, so errors thrown during
                    // extraction also end in extract_fail cleanup and a retry instead of escaping
                    // the callback.
                    AppLogger.error("SPPOffline.DownloadMgr 解压失败: $bizId: ${e.message}")
                    val durationMs = System.currentTimeMillis() - startTime
                    OfflineMonitor.reportExtractResult(durationMs, bizId, errorCode = "extract_fail", isSuccess = false)
                    CacheManager2.deleteRecursively(tempDir)
                    tempZipFile.delete()
                    retryOrFail(task, startTime, "extract_fail")
                }
            }
        })
    }

    /**
     * 下载失败重试策略：指数退避重试或抛出最终失败。
     *
     * 重试间隔 = base_backoff × 2^(retryCount - 1)，上限 30s。
     * 例如 base_backoff=1000ms → 1s, 2s, 4s, 8s...
     *
     * @param task      下载任务
     * @param startTime 下载开始时间（用于监控上报）
     * @param reason    失败原因（用于监控上报）
     */
    private fun retryOrFail(task: DownloadTask, startTime: Long, reason: String) {
        val bizId = task.module.bizId!!  // enqueue 已保证非空
        // The counter is incremented before the comparison. With downloadMaxRetry=3, failures 1 to
        // 3 are retried and the fourth is final; with downloadMaxRetry=0 the first failure is
        // final.
        val retryCount = task.retryCount.incrementAndGet()
        val maxRetries = OfflineCcmsConfig.generalConfig.downloadMaxRetry.coerceIn(0, 10)
        val baseBackoff = 1000L  // 基础退避间隔 1s

        if (retryCount <= maxRetries) {
            // 指数退避：1s → 2s → 4s ...
            val backoff = baseBackoff * (1 shl (retryCount - 1))
            val cappedBackoff = minOf(backoff, 30_000L)  // 上限 30s

            AppLogger.warn(
                "SPPOffline.DownloadMgr 重试 $retryCount/$maxRetries: $bizId, " +
                "${cappedBackoff}ms 后重试, 原因: $reason"
            )

            // 先从活跃集合移除
            activeIds.remove(bizId)
            // During the backoff the id is in queuedIds but its task is not in taskQueue. isBusy
            // and enqueue still treat it as pending, but DispatchWorker cannot pick it up yet.
            queuedIds.add(bizId)           // 重新标记为排队中
            concurrencyPermits.release()   // 释放当前令牌，重试任务等待新调度

            // 触发一轮调度（当前任务已释放许可）
            Dispatcher2.execute(DispatchWorker(this))

            // 指数退避后重新加入队列
            Dispatcher2.executeDelayed(cappedBackoff) {
                // The same DownloadTask object is offered again, so its incremented retryCount and
                // its isOnDemand flag carry into the next startTask. offer bypasses enqueue's
                // policy and duplicate checks.
                taskQueue.offer(task)
                Dispatcher2.execute(DispatchWorker(this))
            }
        } else {
            // 已达到最大重试次数，抛出最终失败
            val duration = System.currentTimeMillis() - startTime
            // On final failure the id leaves activeIds and is not re-added to queuedIds, so a
            // later enqueue can start it again with a new task and a zero retry count.
            AppLogger.error("SPPOffline.DownloadMgr 下载失败（已达最大重试次数 $maxRetries）: $bizId – $reason")
            OfflineMonitor.reportDownloadResult(duration, bizId, reason, false)
            activeIds.remove(bizId)
            concurrencyPermits.release()
            Dispatcher2.execute(DispatchWorker(this))
            resultCallback.invoke(BundleResult.Failure(bizId, reason))
        }
    }

    /**
     * 完成安装：切换到新版本目录，写入版本号。
     *
     * 流程：
     * 1. 从 updatingDir 读取并校验 manifest.json
     * 2. 再校验每个文件的 checksum
     * 3. 切换到新版本目录
     * 4. 写入版本号
     * 5. 上报监控，从 active 集合移除，释放 permit，触发下一轮调度
     *
     * @param bizId       业务 ID
     * @param updatingDir 解压后的临时目录（`version_updating`）
     * @param version     新版本号
     * @param bizDir      业务根目录
     * @param startTime   下载开始时间（用于监控上报）
     * @param module      the downloaded module, whose url and md5 a retry downloads again
     */
    private fun installTask(
        bizId: String,
        updatingDir: File,
        version: String,
        bizDir: File,
        startTime: Long,
        module: WebViewModule
    ) {
        val targetVersionDir = File(bizDir, version)
        // The entry is removed before verification, so none lingers in installTasks whichever
        // branch follows. If none was stored, the retry branches rebuild a task from module with
        // isOnDemand=false and a zero retry count.
        val pendingTask = installTasks.remove(bizId)
        try {
            // 第二层校验：manifest 文件级别 checksum
            val manifest = CacheManager2.loadManifest(updatingDir)
            if (manifest == null) {
                AppLogger.error("SPPOffline.DownloadMgr manifest.json 不存在或解析失败: $bizId，丢弃本次下载，保留旧版本")
                CacheManager2.deleteRecursively(updatingDir)
                // The retry reuses the download's task, so its retry count and on-demand flag
                // carry over.
                val retried = pendingTask ?: DownloadTask(WebViewModule(mdd5 = module.mdd5, bizId = bizId, url = module.url, version = version), isOnDemand = false)
                retryOrFail(retried, startTime, "manifest_invalid")
                return
            }

            // 检查是否有 checksum 字段，有则逐文件 MD5 校验
            val checksumError = verifyChecksums(updatingDir, manifest)
            // verifyChecksums returns a description of the first failing file, or null when every
            // listed file matches or the manifest lists none.
            if (checksumError != null) {
                AppLogger.error("SPPOffline.DownloadMgr 文件 MD5 校验失败: $bizId, $checksumError，丢弃本次下载")
                CacheManager2.deleteRecursively(updatingDir)
                val retried = pendingTask ?: DownloadTask(WebViewModule(mdd5 = module.mdd5, bizId = bizId, url = module.url, version = version), isOnDemand = false)
                retryOrFail(retried, startTime, "checksum_mismatch")
                return
            }

            // 切换到新版本目录
            if (!cacheStore.switchVersion(bizId, version, updatingDir, "download")) {
                // A false result goes through the same delete-and-retry path as a checksum
                // failure, reported as rename_fail.
                AppLogger.error("SPPOffline.DownloadMgr 原子切换失败，丢弃下载: $bizId")
                CacheManager2.deleteRecursively(updatingDir)
                val retried = pendingTask ?: DownloadTask(WebViewModule(mdd5 = module.mdd5, bizId = bizId, url = module.url, version = version), isOnDemand = false)
                retryOrFail(retried, startTime, "rename_fail")
                return
            }

            // This method records the version only after the directory switch has succeeded.
            fileCache.saveVersion(bizId, version)

            val duration = System.currentTimeMillis() - startTime
            OfflineMonitor.reportDownloadResult(
                durationMs = duration,
                bizId = bizId,
                errorCode = null,
                isSuccess = true
            )
            AppLogger.info("SPPOffline.DownloadMgr 下载成功: $bizId")
            // This flag comes from the whitelist, not from the task's isOnDemand: any id outside
            // the cold-start whitelist is written as on-demand.
            val isOnDemand = !OfflineCcmsConfig.getColdstartWhiteList().contains(bizId)
            cacheStore.writeDownloadTs(bizId, isOnDemand)
            // 下载完成，从活跃集合移除，释放并发令牌
            activeIds.remove(bizId)
            concurrencyPermits.release()
            // The permit is released and a new pass is scheduled before resultCallback runs, so
            // the next queued download is not held back by the callback.
            Dispatcher2.execute(DispatchWorker(this))

            resultCallback.invoke(BundleResult.Success(bizId, version))
        } catch (e: Exception) {
            // An exception from any step above, including switchVersion or saveVersion, ends in a
            // Failure that is not retried. The version is handed to cleanupUpdatingDir and the id
            // is cleared from both sets.
            AppLogger.error("SPPOffline.DownloadMgr installTask 异常: $bizId: ${e.message}")
            val duration = System.currentTimeMillis() - startTime
            OfflineMonitor.reportDownloadResult(
                durationMs = duration,
                bizId = bizId,
                errorCode = "install_fail",
                isSuccess = false
            )
            cacheStore.cleanupUpdatingDir(bizId, version)
            activeIds.remove(bizId)
            queuedIds.remove(bizId)
            concurrencyPermits.release()  // install 失败也要释放令牌
            Dispatcher2.execute(DispatchWorker(this))
            resultCallback.invoke(BundleResult.Failure(bizId, "install_fail: ${e.message}"))
        }
    }

    /**
     * 校验解压后的每个文件的 MD5 是否与 manifest 中声明的一致。
     *
     * 同时拒绝解析到解压目录之外的路径（路径穿越）。
     *
     * @param dir      解压后的临时目录
     * @param manifest 离线 manifest 文件（含 checksum 列表）
     * @return 错误描述（含失败的文件路径），如果全部校验通过则返回 null
     */
    internal fun verifyChecksums(dir: File, manifest: Manifest): String? {
        val checksums = manifest.checksum
        // With an empty map no file is checked, so installation relies only on the zip-level MD5
        // check, which is itself skipped when mdd5 is null or empty.
        if (checksums.isEmpty()) return null

        // 使用规范路径做前缀检查，末尾加 separator 避免同名前缀目录误判
        val canonicalDir = dir.canonicalPath + File.separator
        for ((relativePath, expectedMd5) in checksums) {
            // Leading slashes are trimmed, so "/index.html" and "index.html" name the same file
            // under dir.
            val targetFile = File(dir, relativePath.trimStart('/'))

            // 安全校验：path 必须在解压目录内部（防止路径穿越）
            val canonicalTarget = targetFile.canonicalPath
            // canonicalPath resolves ".." segments and symbolic links, so an entry such as
            // "../other/x" fails here before any file is hashed.
            if (!canonicalTarget.startsWith(canonicalDir)) {
                return "$relativePath (路径穿越)"
            }

            if (!targetFile.exists()) {
                return "$relativePath (文件不存在)"
            }
            // Checking stops at the first failure, so the returned text names only one file.
            val actualMd5 = FileHasher.computeFileHash(targetFile)
            if (actualMd5 != expectedMd5) {
                return "$relativePath (MD5 不匹配)"
            }
        }
        return null
    }
}
