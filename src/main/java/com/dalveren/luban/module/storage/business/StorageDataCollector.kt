/*
 * Builds a StorageInfo describing the app's storage by filling one shared object in three steps.
 * It first walks three root paths on the IO dispatcher into a flat list of per-file items. It then
 * reads app, data, cache and total byte counts, either from StorageStatsManager on API 26+ or
 * through reflective PackageManager size queries awaited on an observer. Last it adds install
 * times, total disk size and the configured blacklist as JSON. A failure other than cancellation
 * makes collect return a fresh, unfilled StorageInfo.
 */
package com.dalveren.luban.module.storage.business

import android.app.usage.StorageStatsManager
import android.content.pm.IPackageStatsObserver
import android.content.pm.PackageManager
import android.os.Build
import android.os.UserHandle
import android.os.storage.StorageManager
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.gson.toJsonSafely
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.base.reflect.ReflectUtils
import com.dalveren.luban.api.storage.data.PayloadItem
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.storage.StorageUtils
import com.dalveren.luban.module.storage.data.AppDiskInfo
import com.dalveren.luban.module.storage.data.StorageInfo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.max

/**
 * In the shown code, storageConfig is read only for its reportBlackList.
 */
class StorageDataCollector(val storageConfig: CcmsApmConfig.StorageMonitor) {

    companion object {
        private const val TAG = "STORAGE_StorageDataCollectorV2"

        /**
         * Walks the tree in post-order and returns summed (length, disk size) for the file plus
         * all descendants. Each child's item is added before its parent's, so a folder follows its
         * contents in the list. A null or missing file returns (0, 0) and adds nothing. A null
         * payloadList only sums sizes.
         */
        fun collectFileInfo(
            payloadList: MutableList<PayloadItem>?,
            file: File?,
            level: Int
        ): Pair<Long, Long> {
            if (file == null || !file.exists()) {
                return 0L to 0L
            }
            val isFolder = file.isDirectory
            val path = file.path
            val fileSize = file.length()
            val diskSize = StorageUtils.DiskSizeCalculator.getDiskSize(file)
            // Age in milliseconds since last modification, clamped to 0 for timestamps in the
            // future.
            val lastModifyInternal = max(0L, System.currentTimeMillis() - file.lastModified())
            val payloadItem = PayloadItem(isFolder, path, fileSize, diskSize, lastModifyInternal)
            payloadItem.level = level
            val childrenInfo = if (file.isDirectory) {
                // A directory's own length and disk size are included. A folder of length 4096
                // holding files of 100 and 200 bytes reports 4396.
                var childrenFileSize = payloadItem.fileSize
                var childrenDiskSize = payloadItem.diskSize
                // listFiles returns null for an unreadable directory, and the folder then counts
                // only itself.
                val files = file.listFiles()
                files?.forEach {
                    val childrenSize = collectFileInfo(payloadList, it, level + 1)
                    childrenFileSize += childrenSize.first
                    childrenDiskSize += childrenSize.second
                }
                payloadItem.fileSize = childrenFileSize
                payloadItem.diskSize = childrenDiskSize
                payloadItem.fileSize to payloadItem.diskSize
            } else {
                payloadItem.fileSize to payloadItem.diskSize
            }
            payloadList?.add(payloadItem)
            return childrenInfo
        }
    }

    //     step 1: 获取storage基础信息：APP各类存储详细信息、手机系统信息
    suspend fun collect(): StorageInfo =
            try {
                val storageInfo = StorageInfo()

                // 记录开始时间
                val startTime = System.currentTimeMillis()

                // 收集payload信息
                scanStorageRoots(storageInfo)

                // 收集磁盘信息
                fillDiskInfoCompat(storageInfo)

                // 收集静态资料
                fillStaticInfo(storageInfo)

                // 计算采集时间
                storageInfo.collectCost = System.currentTimeMillis() - startTime

                storageInfo
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                LLog.print(TAG, "collect(), error: $e")
                StorageInfo()
            }

    // step 2 : 填充磁盘信息
    suspend fun fillDiskInfoCompat(storageInfo: StorageInfo) {
        val appContext = AppContext.context ?: return
        LLog.info(TAG, "packagerManeger: ${appContext.packageManager}")
        val diskInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                val storageStatsManager = appContext.getSystemService("storagestats") as StorageStatsManager
                val storageManager = appContext.getSystemService("storage") as StorageManager
                LLog.info(TAG, "dataDir: ${appContext.dataDir.path}")
                val uuid = storageManager.getUuidForPath(appContext.getDataDir())
                val uid = appContext.getApplicationInfo().uid
                val storageStats =
                    storageStatsManager.queryStatsForPackage(uuid, appContext.getPackageName(), UserHandle.getUserHandleForUid(uid))
                // dataBytes includes cache, so cache is taken out for the data figure and total is
                // app plus data. For example, app 50, data 30 and cache 10 give data 20, cache 10
                // and total 80.
                AppDiskInfo(storageStats.appBytes, storageStats.dataBytes - storageStats.cacheBytes, storageStats.cacheBytes, storageStats.appBytes + storageStats.dataBytes).apply {
                    LLog.info(TAG, "diskInfo: $this")
                }
            } catch (e: Throwable) {
                LLog.print(TAG, "getAppDiskInfo26:error msg: $e")
                null
            }
        } else {
            // Suspends until the continuation is resumed. A started query hands the continuation
            // to StorageStatsObserver and returns without resuming here.
            suspendCoroutine { continuation ->
                var errMsg = ""
                val packageManager: PackageManager = appContext.packageManager
                try {
                    // The two-argument getPackageSizeInfo is tried first on every pre-26 level. If
                    // it throws, the code falls through to the level-specific candidates.
                    val method = PackageManager::class.java.getMethod(
                        "getPackageSizeInfo",
                        String::class.java,
                        IPackageStatsObserver::class.java,
                    )
                    method.isAccessible = true
                    method.invoke(
                        packageManager,
                        appContext.getPackageName(),
                        StorageStatsObserver(continuation)
                    )
                    // Leaves the lambda without resuming, so the observer is left to resume the
                    // coroutine.
                    return@suspendCoroutine
                } catch (e: Throwable) {
                    errMsg = errMsg + "getAppDiskInfoLegacy : error msg: $e"
                    LLog.print(TAG, errMsg)
                }

                try {
                    // Below API 24, the (name, user 0, observer) overload is tried first, then the
                    // two-argument one. From API 24, getPackageSizeInfoAsUser with user 0 is
                    // tried.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        val method2 = ReflectUtils.findMethod(
                            packageManager,
                            "getPackageSizeInfo",
                            String::class.java,
                            Integer.TYPE,
                            IPackageStatsObserver::class.java,
                        )

                        // findMethod returns null when no such method exists, so the next
                        // candidate is tried.
                        method2?.apply {
                            this.isAccessible = true
                            this.invoke(
                                packageManager,
                                appContext.getPackageName(),
                                0,
                                StorageStatsObserver(continuation)
                            )
                            return@suspendCoroutine
                        }

                        val method3 = ReflectUtils.findMethod(
                            packageManager,
                            "getPackageSizeInfo",
                            String::class.java,
                            IPackageStatsObserver::class.java,
                        )

                        method3?.apply {
                            this.isAccessible = true
                            this.invoke(
                                packageManager,
                                appContext.getPackageName(),
                                StorageStatsObserver(continuation)
                            )
                            return@suspendCoroutine
                        }

                    } else {
                        val method4 = ReflectUtils.findMethod(
                            packageManager,
                            "getPackageSizeInfoAsUser",
                            String::class.java,
                            Integer.TYPE,
                            IPackageStatsObserver::class.java,
                        )

                        method4?.apply {
                            this.isAccessible = true
                            this.invoke(
                                packageManager,
                                appContext.getPackageName(),
                                0,
                                StorageStatsObserver(continuation)
                            )
                            return@suspendCoroutine
                        }
                    }

                } catch (e2: Throwable) {
                    errMsg = "errMsg: $e2"
                    LLog.info(TAG, errMsg)
                }

                // Reached only when no query was started, so the caller gets a default AppDiskInfo
                // instead of waiting.
                continuation.resume(AppDiskInfo())
            }
        }

        // The run block is skipped only when the API 26+ query failed.
        diskInfo?.run {
            storageInfo.appSize = apkBytes
            storageInfo.cacheSize = cacheBytes
            storageInfo.dataSize = dataBytes
            storageInfo.totalSize = totalBytes
        }
    }

    //     step 3 : 填充静态资料
    private fun fillStaticInfo(storageInfo: StorageInfo) {
        // 初装时间
        val installTime = AppUtils2.firstInstallTime.value as Long?
        storageInfo.appFirstInstallData = installTime ?: 0L

        // 上次更新时间
        val lastUpdateTime = AppUtils2.lastUpdateTime.value as Long?
        storageInfo.appLastUpdateData = lastUpdateTime ?: 0L

        // 获取磁盘总大小
        var diskSize = -1L

        AppContext.context?.apply {
            diskSize = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    getSystemService(StorageStatsManager::class.java)
                        .getTotalBytes(StorageManager.UUID_DEFAULT)
                } catch (e: Throwable) {
                    LLog.print(TAG, "getTotalDiskSize, err msg: $e")
                    -1
                }
            } else {
                0L
            }
        }

        storageInfo.diskTotalSize = diskSize

        // CCMS储存黑名单
        storageInfo.blackConfig = SafeGson.gson.toJsonSafely(storageConfig.reportBlackList) ?: ""
    }

    /**
     * Scans nothing, and leaves itemList as it was, if any of the three paths is empty.
     */
    private suspend fun scanStorageRoots(storageInfo: StorageInfo) {
        val internalRootPath = getInternalRootPath() ?: ""
        val externalRootPath = getExternalRootPath() ?: ""

        val packageResourcePath = AppContext.context?.getPackageResourcePath() ?: ""

        LLog.info(
            TAG, "internalRootPath: $internalRootPath" +
                    ", externalRootPath: $externalRootPath, pkgResPath:$packageResourcePath"
        )

        if (internalRootPath.isEmpty() || externalRootPath.isEmpty() || packageResourcePath.isEmpty()) {
            LLog.print(TAG, "root Path is empty")
            return
        }

        // 在IO线程扫描各根目录，收集文件信息
        withContext(Dispatchers.IO) {
            val payloadList = mutableListOf<PayloadItem>()
            collectFileInfo(payloadList, File(internalRootPath), 0)
            collectFileInfo(payloadList, File(externalRootPath), 0)
            collectFileInfo(payloadList, File(packageResourcePath), 0)
            storageInfo.itemList = payloadList
        }
    }

}
