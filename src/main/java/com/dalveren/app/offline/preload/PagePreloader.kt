/*
 * Reads an installed offline package from disk into the primary memory cache. The version comes
 * from the manifest store, and storage is MemoryPreloadCache's singleton. A run first caches the
 * HTML entry file if it resolves inside the package directory. It then walks one subdirectory,
 * filters and sorts the files found there, and caches them in order until the configured byte
 * budget would be exceeded. Cache keys join the package id and a package-relative path.
 * PreloadTask guards each run through activePackages and latches, and evictPreloadedPages releases
 * that guard.
 */
package com.dalveren.app.offline.preload

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.offline.OfflinePackageManager
import com.dalveren.app.offline.config.OfflineCcmsConfig
import com.dalveren.app.offline.config.OfflineConfigPaths
import com.dalveren.app.offline.loader.RefCountedBuffer
import com.dalveren.app.offline.monitor.OfflineMonitor
import java.io.File
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch

/**
 * 离线页面预加载器
 *
 * 将离线包中的页面资源预加载到内存缓存。
 */
class PagePreloader {
    val tag = "SPPOffline.Preloader"

    // 预加载任务状态管理
    val activePackages = Collections.newSetFromMap(java.util.concurrent.ConcurrentHashMap<String, Boolean>())
    /**
     * PreloadTask adds an id to activePackages to claim a run. The id stays there after success,
     * and only the early returns in preloadPackage or evictPreloadedPages remove it. Each latch
     * here exists only while its task runs.
     */
    val latches = java.util.concurrent.ConcurrentHashMap<String, CountDownLatch>()

    /**
     * A file to preload plus its path relative to the package directory, which becomes the part of
     * the cache key after the colon.
     */
    data class PreloadEntry(
        val file: File,
        val cacheRelativePath: String,
    )

    /**
     * 预加载包中的资源到内存缓存
     *
     * @param packageId 包ID
     * @param htmlFile 优先预加载的 HTML 入口文件（相对包目录）
     * @param subPath 预加载目录（相对包目录），无效时使用 initial 目录
     */
    fun preloadPackage(
        packageId: String,
        htmlFile: String?,
        subPath: String?,
    ) {
        val manifestStore = OfflinePackageManager.getInstance().manifestStore
        val currentVersion = manifestStore.getVersion(packageId)
        // The id is released from activePackages on this path and on the missing-directory path,
        // so a later task can retry once the package is installed.
        if (currentVersion == null) {
            AppLogger.warn("$tag 无已安装版本，跳过预加载: $packageId")
            activePackages.remove(packageId)
            return
        }

        // Packages are laid out as root/packageId/version.
        val packageDir = File(OfflineConfigPaths.getRootDir(), "$packageId/$currentVersion")
        if (!packageDir.exists()) {
            AppLogger.warn("$tag 包目录不存在: $packageId")
            activePackages.remove(packageId)
            return
        }

        // 获取内存限制（使用通用缓存配置）
        val preloadBudgetBytes =
            (OfflineCcmsConfig.generalConfig.preloadCacheMaxMb.coerceIn(1, 1024) * 1024 * 1024).toLong()
        var preloaded = 0
        var totalPreloadedBytes = 0L

        val packageDirPath = runCatching { packageDir.canonicalPath }.getOrNull()

        // 0) 最高优先级：先预加载 html 入口文件
        var htmlPreloadedOk = false
        if (htmlFile != null) {
            val htmlFileObj = File(packageDir, htmlFile)
            val htmlCanonicalPath = runCatching { htmlFileObj.canonicalPath }.getOrNull()
            // Canonical paths resolve ".." and links, so this prefix test keeps htmlFile inside
            // the package directory. If either path cannot be resolved, the HTML step is skipped.
            if (packageDirPath != null && htmlCanonicalPath != null &&
                htmlCanonicalPath.startsWith(packageDirPath + File.separator)) {
                val len = htmlFileObj.length()
                // A missing file reports length 0 and fails here as well. An HTML file larger than
                // the whole budget is never cached.
                if (htmlFileObj.exists() && htmlFileObj.isFile && len > 0L && len <= preloadBudgetBytes) {
                    runCatching {
                        val bytes = htmlFileObj.readBytes()
                        if (bytes.isNotEmpty()) {
                            // For example, package shop with htmlFile index.html gets the key
                            // shop:index.html.
                            val cacheKey = "$packageId:$htmlFile"
                            MemoryPreloadCache.getInstance().primaryCache.put(cacheKey, RefCountedBuffer(bytes))
                            preloaded++
                            totalPreloadedBytes += bytes.size
                            htmlPreloadedOk = true
                            AppLogger.info("$tag HTML 预加载完成: $cacheKey (${bytes.size} bytes)")
                        } else {
                            AppLogger.warn("$tag HTML 文件内容为空，跳过预加载: $htmlFile")
                        }
                    }.onFailure { e ->
                        AppLogger.warn("${tag} HTML 预加载失败: ${htmlFileObj.path}: $e")
                    }
                }
            }
        }

        // This is the canonical path of the HTML file just cached. The walk below compares against
        // it so that file is neither read twice nor counted twice against the budget.
        val expandedPreloadCacheKey =
            if (htmlFile != null && htmlPreloadedOk) {
                runCatching { File(packageDir, htmlFile).canonicalPath }.getOrNull()
            } else {
                null
            }

        // 遍历包内的文件，按类型进行预加载
        val preloadRoot = runCatching { packageDir.canonicalFile }.getOrNull()

        val preloadEntries =
            if (preloadRoot == null) {
                emptyList()
            } else {
                val initialDir = File(preloadRoot, "initial")
                // subPath is trimmed of spaces and slashes and must resolve to a directory
                // strictly inside the package root, or else initial is used. For example,
                // "/assets/" becomes root/assets, while "..", "" or "/" fall back to initial.
                val preloadDir =
                    subPath
                        ?.trim()
                        ?.trim('/')
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { File(preloadRoot, it).canonicalFile }
                        ?.takeIf { dir ->
                            dir.toPath().startsWith(preloadRoot.toPath()) && dir.toPath() != preloadRoot.toPath()
                        }
                        ?: initialDir

                if (!preloadDir.exists() || !preloadDir.isDirectory) {
                    emptyList()
                } else {
                    val root = runCatching { packageDir.canonicalFile }.getOrNull()
                    if (root == null) {
                        emptyList()
                    } else {
                        // The walk recurses into subdirectories. Paths are made relative to the
                        // package root, not to preloadDir, so keys keep the directory prefix, for
                        // example initial/app.js.
                        preloadDir
                            .walk()
                            .filter(PreloadFileFilter::invoke)
                            .sortedWith(FileSizeComparator())
                            .map(RelativePathResolver(root)::invoke)
                            .toList()
                    }
                }
            }

        for (entry in preloadEntries) {
            val entryCanonicalPath = runCatching { entry.file.canonicalPath }.getOrNull()
            if (expandedPreloadCacheKey != null &&
                entryCanonicalPath != null &&
                entryCanonicalPath == expandedPreloadCacheKey
            ) {
                continue
            }
            val file = entry.file
            if (!file.exists() || !file.isFile) continue

            val len = file.length()
            // The budget already includes the HTML bytes, and the first file that would overflow
            // it ends the loop, even if later files are smaller. For example, with a 10 MB budget
            // and 9 MB loaded, a 2 MB file stops everything.
            if (totalPreloadedBytes + len > preloadBudgetBytes) {
                AppLogger.warn("$tag 预加载容量已满 ($totalPreloadedBytes/$preloadBudgetBytes bytes)，跳过剩余文件")
                break
            }

            // A failed read is logged and reported, and the loop moves on to the next file.
            runCatching {
                val bytes = file.readBytes()
                val cacheKey = "$packageId:${entry.cacheRelativePath}"
                MemoryPreloadCache.getInstance().primaryCache.put(cacheKey, RefCountedBuffer(bytes))
                preloaded++
                totalPreloadedBytes += bytes.size
            }.onFailure { e ->
                AppLogger.warn("${tag} 预加载失败: ${file.path}: $e")
                OfflineMonitor.reportError("preload_file_fail", e)
            }
        }

        AppLogger.info("$tag 预加载完成: $packageId，共 $preloaded 个文件（$totalPreloadedBytes bytes, budget=$preloadBudgetBytes）")
    }

    /**
     * Forgets that a package was preloaded, so that the next PreloadTask for it (after an update)
     * preloads the new version instead of being dropped as a duplicate. The cached entries
     * themselves are evicted by the caller.
     */
    fun evictPreloadedPages(packageId: String) {
        activePackages.remove(packageId)
        AppLogger.info("$tag preload state cleared: $packageId")
    }

    companion object {
        @Volatile
        private var instance: PagePreloader? = null

        /** 获取单例实例 */
        fun getInstance(): PagePreloader =
            instance ?: synchronized(this) {
                instance ?: PagePreloader().also { instance = it }
            }
    }
}
