/*
 * Decides, for each WebView request, whether to answer it from a locally installed offline package
 * or return null so the WebView loads it from the network. interceptRequest keeps only http(s) GET
 * requests and takes a bizId and relative path either from main-document query parameters or from
 * a fixed CDN path layout. For CDN assets it also requires the Referer to name the same bizId. It
 * then runs ban, expiry, install and freshness checks through OfflinePackageManager and
 * OfflineCcmsConfig, and asks each loader in the chain, in order, to fill a CachedResource. Each
 * outcome after the path checks reports a metric and notifies the listener, and cachedHostBizPair
 * is the only state kept between calls.
 */
package com.dalveren.app.offline.interceptor

import android.net.Uri
import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.offline.OfflinePackageManager
import com.dalveren.app.offline.config.OfflineCcmsConfig
import com.dalveren.app.offline.loader.LoaderChain
import com.dalveren.app.offline.model.CacheSource
import com.dalveren.app.offline.model.CachedResource
import com.dalveren.app.offline.model.OfflineResourceRequest
import com.dalveren.app.offline.monitor.OfflineMonitor
import com.dalveren.app.offline.util.MimeTypes
import com.dalveren.app.offline.util.UrlFileExtension
import com.dalveren.app.ui.webview.perfV2.WebViewPerfSession
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.record.Metric
import java.util.LinkedList

/**
 * sessionProvider is called once per request that reaches the loader stage; refererProvider is
 * called only for CDN matches, and a null Referer sends the request to the network.
 */
class OfflineInterceptor(
    val loaderChain: LoaderChain,
    val sessionProvider: () -> String,
    val refererProvider: () -> String?
) {
    interface PerfListener

    /**
     * Gets one callback per request that passes the bizId and path checks; while null,
     * notifyListener does nothing.
     */
    var listener: PerfListener? = null

    // 缓存 Referer → bizId 映射，避免 CDN 请求时重复 Uri.parse
    @Volatile var cachedHostBizPair: Pair<String, String?>? = null

    /**
     * Sends one n_web_flow_total metric per call, and only when monitoring is enabled. Main
     * documents are labelled OFFLINE_MAIN_DOC without mime_type, while other resources are
     * labelled OFFLINE_INTERCEPT with it. banned and expired default to false and are sent as the
     * strings "true" or "false".
     */
    private fun reportMetrics(isMainDoc: Boolean, bizId: String, mimeType: String, source: String, banned: Boolean = false, expired: Boolean = false) {
        if (!OfflineMonitor.isMonitorEnabled()) return
        if (isMainDoc) {
            CyberEyeManager.reportMetric(Metric("n_web_flow_total", LabelMap().apply { putAll(mapOf(
                "event" to "OFFLINE_MAIN_DOC",
                "biz_id" to bizId,
                "source" to source,
                "banned" to banned.toString(),
                "expired" to expired.toString()
            )) }))
        } else {
            CyberEyeManager.reportMetric(Metric("n_web_flow_total", LabelMap().apply { putAll(mapOf(
                "event" to "OFFLINE_INTERCEPT",
                "biz_id" to bizId,
                "mime_type" to mimeType,
                "source" to source,
                "banned" to banned.toString(),
                "expired" to expired.toString()
            )) }))
        }
    }

    /**
     * Keeps a bizId to a single directory name: rejects empty, "." and "..", and anything
     * containing a slash, backslash or NUL. For example "shop1" passes and "a/b" fails.
     */
    private fun isValidBizId(bizId: String): Boolean {
        return bizId.isNotEmpty() && bizId != "." && bizId != ".." &&
            bizId.indexOf('/') < 0 && bizId.indexOf('\\') < 0 && bizId.indexOf('\u0000') < 0
    }

    /**
     * Rejects empty paths, paths containing NUL, absolute paths and any ".." segment under either
     * separator. For example "js/app.js" passes, while "js/../../x" and "\x" fail; "." segments
     * are still allowed.
     */
    private fun isValidRelativePath(relativePath: String): Boolean {
        if (relativePath.isEmpty() || relativePath.indexOf('\u0000') >= 0) return false
        if (relativePath.startsWith("/") || relativePath.startsWith("\\")) return false
        return relativePath.split('/', '\\').none { it == ".." }
    }

    /**
     * durationMs is -1 on every fallback path and the measured wall time on a hit. Any exception
     * from the listener is logged and swallowed, so the interception result is unaffected.
     */
    private fun notifyListener(path: String, source: CacheSource, durationMs: Long) {
        try {
            listener?.let { (it as WebViewPerfSession).onResourceIntercepted(path, source, durationMs) }
        } catch (e: Exception) {
            AppLogger.error("SPPOffline.Interceptor notifyListener error: " + e.message)
        }
    }

    /**
     * Returns a 200 response built from the offline package, or null to let the request go to the
     * network. The whole pipeline runs synchronously on the calling thread because the response
     * must be returned directly.
     */
    fun interceptRequest(request: WebResourceRequest?): WebResourceResponse? {
        if (request == null) return null

        val url = request.url ?: return null

        val scheme = url.scheme
        if (scheme != "http" && scheme != "https") return null

        val method = request.method
        // A null method is treated like GET.
        if (method != null && !method.equals("GET", ignoreCase = true)) return null

        val urlString = url.toString()

        val startWallClockMs = System.currentTimeMillis()

        // ---- 阶段2：URL 解析与匹配 ----
        val path = urlString.substringBefore('?')

        // A non-empty __shp_owp_bizid query parameter takes precedence, so such a URL is never
        // matched against the CDN layout.
        val match = run {
            // 优先检测主 HTML（owp_bizId 在查询参数中）
            val queryBizId = url.getQueryParameter("__shp_owp_bizid")
            if (!queryBizId.isNullOrEmpty()) {
                // 解析资源路径：优先用 __offline_bundle，降级用 url.path
                val bundlePath = url.getQueryParameter("__offline_bundle")
                // With __offline_bundle "pages/home", the resource becomes "pages/home.html" and
                // only "home.html" is kept as the relative path, so any directory part is dropped.
                // Without the parameter, url.path is used, and a null path means no match.
                val resourcePath = when {
                    !bundlePath.isNullOrEmpty() -> {
                        // 确保 .html 后缀
                        if (!bundlePath.endsWith(".html") && !bundlePath.endsWith(".htm")) "$bundlePath.html"
                        else bundlePath
                    }
                    else -> url.path ?: return@run null
                }
                val fileName = resourcePath.substringAfterLast('/')
                MatchResult(queryBizId, fileName, fromCdn = false)
            } else {
                // CDN 资源路径：第 6 段为 bizId，其后为相对路径
                val pathSegments: List<String>? = url.pathSegments
                // For /a/b/c/d/e/shop1/js/app.js the segments are [a,b,c,d,e,shop1,js,app.js],
                // giving bizId "shop1" and relative path "js/app.js". Fewer than seven segments
                // means no match.
                if (pathSegments != null && pathSegments.size >= 7) {
                    val bizId = pathSegments[5]
                    if (bizId.isNotEmpty()) {
                        val relativePath = pathSegments.subList(6, pathSegments.size).joinToString("/")
                        MatchResult(bizId, relativePath, fromCdn = true)
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
        } ?: return null

        // bizId 与相对路径需限定在离线包目录内
        if (!isValidBizId(match.bizId) || !isValidRelativePath(match.relativePath)) return null

        // CDN 请求需验证调用链归属（Referer 中包含 bizId）
        // 同时缓存 Referer → bizId 映射，避免同一 Referer 重复解析
        if (match.fromCdn) {
            val referer = refererProvider() ?: return null
            // Only the most recent Referer is cached, and a miss overwrites it. A cached null
            // bizId falls through the elvis operator, so that Referer is parsed again on every
            // request.
            val refBizId = cachedHostBizPair?.let { (cachedReferer, cachedBizId) ->
                if (cachedReferer == referer) cachedBizId else null
            } ?: run {
                val uri = Uri.parse(referer)
                val bizId = uri.getQueryParameter("__shp_owp_bizid")
                cachedHostBizPair = referer to bizId
                bizId
            }
            // Requires the Referer to carry a __shp_owp_bizid equal to the requested bizId.
            if (refBizId.isNullOrEmpty() || refBizId != match.bizId) return null
        }

        val bizIdStr = match.bizId
        val relativePathStr = match.relativePath

        // ---- MIME + 文件扩展名 ----
        val lastSegment = relativePathStr.substringBefore('?').substringBefore('#').let {
            val slash = it.lastIndexOf('/')
            if (slash >= 0) it.substring(slash + 1) else it
        }
        // For "js/app.min.JS" the extension is "js". A trailing dot, or no dot at all, gives "",
        // which is treated as text/html.
        val dot = lastSegment.lastIndexOf('.')
        val ext = when {
            dot < 0 || dot >= lastSegment.length - 1 -> ""
            else -> lastSegment.substring(dot + 1).lowercase()
        }
        // The lookup order is the app's own table, then the platform MimeTypeMap (its failures are
        // ignored), then application/octet-stream.
        val mimeType = if (ext.isEmpty()) "text/html"
        else MimeTypes.MIME_TYPES[ext]
            ?: runCatching { MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) }.getOrNull()
            ?: "application/octet-stream"
        // Only query-parameter matches whose derived type is text/html count as the main document;
        // CDN resources never do.
        val isMainDoc = !match.fromCdn && mimeType == "text/html"
        // 从 URL hierarchical part 读取 dynamic（CDN 资源不校验，直接跳过）
        val dynamicRequestType = if (!match.fromCdn && url.isHierarchical) {
            // A missing or non-numeric value gives 0; only 1 and 2 change behaviour below.
            url.getQueryParameter("dynamic")?.toIntOrNull() ?: 0
        } else 0

        // 更新访问时间（2 分钟内只记录一次）
        OfflinePackageManager.getInstance().updateManager.visitCache.recordVisit(bizIdStr)

        // ---- 拦截前检查 ----
        val packageManager = OfflinePackageManager.getInstance()
        val bizId = bizIdStr // 保持原始大小写

        // 检查1: 封禁检查
        if (OfflineCcmsConfig.isBannedPackage(bizId)) {
            val cacheSource = CacheSource.NETWORK_FALLBACK
            reportMetrics(isMainDoc, bizId, mimeType, cacheSource.label, banned = true)
            notifyListener(relativePathStr, cacheSource, -1)
            return null
        }

        // 检查2: 过期天数检查
        val cacheIndex = packageManager.cacheIndex
        // For example, 7 days gives a threshold of 604,800,000 ms. A missing or zero setting
        // disables the check, and a lastSync of 0 is never treated as expired.
        val expiryDays = OfflineCcmsConfig.getExpiryDays(bizId) ?: 0
        val expiryThresholdMs = expiryDays * 86_400_000L
        if (expiryThresholdMs > 0L) {
            val lastSyncMs = cacheIndex.getLastSync(bizId)
            if (lastSyncMs != 0L && System.currentTimeMillis() - lastSyncMs > expiryThresholdMs) {
                val cacheSource = CacheSource.NETWORK_FALLBACK
                reportMetrics(isMainDoc, bizId, mimeType, cacheSource.label, expired = true)
                notifyListener(relativePathStr, cacheSource, -1)
                return null
            }
        }

        // 检查3: 安装状态检查
        val manifestStore = packageManager.manifestStore
        val localVersion = manifestStore.getVersion(bizId)
        // A package with no recorded version is treated as not installed. Only a main-document
        // request starts an on-demand install, and every request in this state still goes to the
        // network.
        if (localVersion == null) {
            // 本地未安装，主 HTML 触发按需更新
            if (isMainDoc) {
                packageManager.updateManager.onDemandUpdate(bizId)
            }
            val cacheSource = CacheSource.NETWORK_FALLBACK
            reportMetrics(isMainDoc, bizId, mimeType, cacheSource.label)
            notifyListener(relativePathStr, cacheSource, -1)
            return null
        }

        // ---- Freshness 检查（仅主 HTML） ----
        if (isMainDoc && dynamicRequestType == 1) {
            // Mode 1 asks for an update but still serves the current local copy in this request.
            packageManager.requestUpdate(bizId, dynamicRequestType, null)
        } else if (isMainDoc && dynamicRequestType == 2) {
            // Mode 2 blocks on the freshness check, with a timeout taken from the query string or
            // else the configured default. Only Latest continues to the local copy. Stale starts
            // an update with the remote module and goes to the network, and Unknown goes to the
            // network.
            val freshness = packageManager.checkFreshness(bizId, freshnessTimeoutMs = run {
                url.getQueryParameter("__offline_freshness_timeout")?.toLongOrNull()
                    ?: OfflineCcmsConfig.getDefaultFreshnessTimeout()
            })
            when (freshness) {
                is OfflinePackageManager.UpdateState.Latest -> {
                    // 本地包已是最新
                }
                is OfflinePackageManager.UpdateState.Stale -> {
                    packageManager.requestUpdate(bizId, dynamicRequestType, freshness.remoteModule)
                    val cacheSource = CacheSource.NETWORK_FALLBACK
                    reportMetrics(isMainDoc, bizId, mimeType, cacheSource.label)
                    notifyListener(relativePathStr, cacheSource, -1)
                    return null
                }
                is OfflinePackageManager.UpdateState.Unknown -> {
                    val cacheSource = CacheSource.NETWORK_FALLBACK
                    reportMetrics(isMainDoc, bizId, mimeType, cacheSource.label)
                    notifyListener(relativePathStr, cacheSource, -1)
                    return null
                }
            }
        }

        // ---- 阶段3/4：Loader 链加载 ----
        val req = OfflineResourceRequest(
            dynamic = dynamicRequestType,
            bizId = bizId,
            localPath = relativePathStr,
            url = path,
            mimeType = mimeType,
            fileExtension = UrlFileExtension.getFileExtension(relativePathStr),
            sessionId = sessionProvider()
        )
        // Loaders fill this object, and its ready flag marks a successful load.
        val resource = CachedResource()

        resource.recordAccess("res_pipeline_start")

        // 阻塞同步模式（shouldInterceptRequest 需同步返回）
        // 使用独立的 list 副本遍历 Loader
        val loaderList = LinkedList(loaderChain.loaders)
        // Loaders run in chain order on a copy of the list until one sets ready. A loader that
        // throws is logged under its name, and the next loader is tried.
        if (loaderList.isNotEmpty()) {
            var lastLoaderName: String? = null
            while (loaderList.isNotEmpty()) {
                try {
                    val loader = loaderList.pop()
                    lastLoaderName = loader.loaderName
                    loader.loadBlocking(req, resource)
                    if (resource.ready) {
                        break
                    }
                } catch (e: Throwable) {
                    AppLogger.warn(
                        loaderChain.logTag + " Loader 异常: " + lastLoaderName + ": " + e.message
                    )
                }
            }
            resource.recordAccess("res_pipeline_finish")
            // The consumer does nothing; both branches only record the finish mark.
            NoOpConsumer(resource)
        } else {
            resource.recordAccess("res_pipeline_finish")
            NoOpConsumer(resource)
        }

        // ---- 阶段5: 响应构建 ----
        if (resource.ready && resource.stream != null) {
            // The same end timestamp feeds the reported duration and the response header, so the
            // two agree.
            val interceptEndWallClockMs = System.currentTimeMillis()

            reportMetrics(isMainDoc, bizId, mimeType, resource.source.label, false, false)
            notifyListener(relativePathStr, resource.source, interceptEndWallClockMs - startWallClockMs)

            // 复制 headers 并追加拦截时间戳
            val responseHeaders = resource.headers.toMutableMap().also {
                it["X-OWP-Intercept-Start"] = startWallClockMs.toString()
                it["X-OWP-Intercept-End"] = interceptEndWallClockMs.toString()
            }

            // A non-null version (the loader's content type) overrides the MIME type derived from the extension.
            val actualMimeType = resource.version ?: mimeType
            // Only text-like types get the UTF-8 charset; every other type gets a null charset.
            val enc = actualMimeType.let {
                if (it.startsWith("text/") || it == "application/json" || it == "application/javascript" || it == "application/xml" ||
                    it.endsWith("+xml") || it.endsWith("+json")
                ) "UTF-8" else null
            }
            // A hit always answers with status 200 and the loader's headers plus the two timing
            // headers.
            return WebResourceResponse(
                actualMimeType, enc, 200, "OK",
                responseHeaders, resource.stream
            )
        }

        // Reached when no loader left a ready resource with a stream, including the case of an
        // empty chain.
        reportMetrics(isMainDoc, bizId, mimeType, CacheSource.NETWORK_FALLBACK.label)
        notifyListener(relativePathStr, CacheSource.NETWORK_FALLBACK, -1)
        return null
    }

    // 空回调：Loader 链结束后不做任何处理
    object NoOpConsumer : (CachedResource) -> Unit {
        override fun invoke(p1: CachedResource) {}
    }
}
