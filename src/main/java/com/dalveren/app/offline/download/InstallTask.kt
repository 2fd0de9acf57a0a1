/*
 * Installs an extracted offline bundle by loading its manifest, checking file checksums, renaming
 * the extract directory to baseDir/<version>, saving that version and deleting other version
 * directories except those ending in "_updating". Any exception on that path, including a failed
 * rename, becomes a Failure: the extract directory is deleted and "verify_fail" is reported.
 * Either way, the module then leaves the manager's active set, a concurrency permit is released, a
 * DispatchWorker is scheduled and the result goes to the callback.
 */
package com.dalveren.app.offline.download

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.offline.Dispatcher2
import com.dalveren.app.offline.cache.CacheManager2
import com.dalveren.app.offline.model.BundleResult
import com.dalveren.app.offline.monitor.OfflineMonitor
import java.io.File

/**
 * 安装任务
 */
internal class InstallTask(
    private val manager: OfflineDownloadManager,
    private val moduleName: String,
    private val extractDir: File,
    private val version: String,
    private val baseDir: File,
    private val taskStartMs: Long
) : Function0<Unit> {

    override fun invoke() {
        val result = runCatching {
            val manifest = CacheManager2.loadManifest(extractDir)
                ?: throw IllegalStateException("解压后未找到 manifest")

            manager.verifyChecksums(extractDir, manifest)?.let {
                throw IllegalStateException("文件完整性校验失败: $it")
            }

            // A null or empty manifest version falls back to the given version, so manifest ""
            // with version "1.2" installs to baseDir/1.2.
            val realVersion = manifest.version?.takeIf { it.isNotEmpty() } ?: version
            val destDir = File(baseDir, realVersion)

            // A leftover directory for the same version is removed first, because renameTo can
            // fail when the target exists.
            if (destDir.exists()) {
                CacheManager2.deleteRecursively(destDir)
            }

            // renameTo reports failure by returning false rather than throwing, so the else branch
            // throws to reach the failure path.
            val moved = extractDir.renameTo(destDir)
            if (moved) {
                manager.fileCache.saveVersion(moduleName, realVersion)

                // 清理旧版本目录
                baseDir.listFiles()?.forEach { dir ->
                    if (dir.isDirectory && dir.name != realVersion
                        && !dir.name.endsWith("_updating")
                    ) {
                        AppLogger.info("SPPOffline.DownloadMgr 清理旧版本: $moduleName/${dir.name}")
                        CacheManager2.deleteRecursively(dir)
                    }
                }

                // Elapsed time counts from taskStartMs, so it covers the whole task, not only this
                // install step.
                val delta = System.currentTimeMillis() - taskStartMs
                AppLogger.info("SPPOffline.DownloadMgr 安装完成: $moduleName v$realVersion (${delta}ms)")
                OfflineMonitor.reportDownloadResult(delta, moduleName, null, true)
                BundleResult.Success(moduleName, realVersion)
            } else {
                throw IllegalStateException("目录重命名失败: ${extractDir.name} -> ${destDir.name}")
            }
        }.getOrElse { e ->
            AppLogger.error("SPPOffline.DownloadMgr 校验失败: $moduleName: ${e.message}")
            CacheManager2.deleteRecursively(extractDir)
            val delta = System.currentTimeMillis() - taskStartMs
            OfflineMonitor.reportDownloadResult(delta, moduleName, "verify_fail", false)
            BundleResult.Failure(moduleName, "校验失败: ${e.message}")
        }

        // 通知结果与释放并发位
        manager.activeIds.remove(moduleName)
        // Runs after both success and failure, so the slot is freed whatever the outcome.
        manager.concurrencyPermits.release()
        Dispatcher2.execute(DispatchWorker(manager))
        // The callback runs last, after the active set and permit are already updated.
        manager.resultCallback.invoke(result)
    }
}
